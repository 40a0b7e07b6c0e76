package pl.minoto.en.mylittlecity;

/**
 * One building of a district: its place on the map grid, its size in cells, its state (0 locked,
 * 1 open, 2 finished) and the image id of its thumbnail.
 */
public final class Building {
    final short col;
    final short row;
    final short size;
    byte state;
    final int thumbId;

    Building(short col, short row, short size, byte state, int thumbId) {
        this.col = col;
        this.row = row;
        this.size = size;
        this.state = state;
        this.thumbId = thumbId;
    }
}
