/*
 * Score display with a title, the score, decorative caps and a star, whose tick also changes
 * Game.score. The constructor derives a floor, minScore, from how many Game.cells are in state 2,
 * and seeds a score of 0. When the selected cell is in state 2 and no countdown is running, it
 * also sets a per-tick step. tick subtracts that step until the score reaches the floor, then adds
 * a random bump whenever a random timer runs out, but only while minScore exceeds 1. pointsPerTick
 * is static, so a countdown carries over to the next panel.
 */
package pl.minoto.en.mylittlecity;

public final class ScorePanel extends Widget
{
    private int minScore;
    private TextLabel titleLabel;
    private TextLabel scoreLabel;
    private Icon leftIcon;
    private Icon middleIcon;
    private Icon rightIcon;
    private Icon arrowIcon;
    private Icon starIcon;
    private int timer;
    /**
     * Shared by all instances; 0 means no countdown is running.
     */
    private static int pointsPerTick = 0;
    
    public ScorePanel()
    {
        x = 0;
        y = 0;
        int filledCells = 0;
        int i = 0;
        // Counts the cells in state 2 across the whole grid.
        while (i < Game.cells.length)
        {
            int j = 0;
            while (j < Game.cells[i].length)
            {
                if (Game.cells[i][j].state == 2)
                {
                    filledCells++;
                }
                j++;
            }
            i++;
        }
        
        // With 36 such cells the floor is 1, which also turns off the bumps in tick; otherwise
        // each missing cell adds 20000. Example: 30 cells give 6 × 20000 = 120000 plus
        // Game.random(10000).
        if (filledCells == 36)
        {
            minScore = 1;
        }
        else
        {
            minScore = (36 - filledCells) * 20000 + Game.random(10000);
        }
        
        // A score of 0 is replaced with a value above the floor, and the countdown is reset.
        if (Game.score == 0)
        {
            Game.score = minScore + 10000 + Game.random(10000);
            pointsPerTick = 0;
        }
        
        if (pointsPerTick == 0)
        {
            if (Game.selectedCell != null && Game.selectedCell.state == 2)
            {
                // The step is sized so the countdown lasts about 50 ticks. Example: score 150000
                // and floor 120000 give 600; a gap below 50 gives 1.
                pointsPerTick = (Game.score - minScore) / 50;
                if (pointsPerTick <= 0)
                {
                    pointsPerTick = 1;
                }
            }
        }
        
        titleLabel = new TextLabel(Text.get(99));
        scoreLabel = new TextLabel(formatScore());
        ImageSet imgSet = Game.loadImageSet(Game.IMG_SCORE);
        leftIcon = new Icon(imgSet, 3, 0);
        // The middle strip is as wide as the title.
        middleIcon = new Icon(imgSet, 4, 0, titleLabel.getWidth(), imgSet.frameHeight());
        rightIcon = new Icon(imgSet, 5, 0);
        arrowIcon = new Icon(Game.loadImageSet(Game.IMG_ARROW));
        starIcon = new Icon(Game.loadImageSet(Game.IMG_STAR));
        // The star shows frame 0 while counting down and frame 1 otherwise.
        starIcon.setFrame(pointsPerTick > 0 ? 0 : 1);
        timer = Game.random(100) + 150;
    }
    
    private static String formatScore()
    {
        String scoreStr = String.valueOf(Game.score);
        // Only one separator is inserted, before the last three digits, so 1234567 becomes
        // "1234.567".
        if (scoreStr.length() > 3)
        {
            String left = scoreStr.substring(0, scoreStr.length() - 3);
            String right = scoreStr.substring(scoreStr.length() - 3);
            scoreStr = left.concat(".").concat(right);
        }
        return scoreStr;
    }
    
    @Override
    final void registerAll()
    {
        Game.ui.addWidget(leftIcon);
        Game.ui.addWidget(middleIcon);
        Game.ui.addWidget(rightIcon);
        Game.ui.addWidget(arrowIcon);
        Game.ui.addWidget(starIcon);
        Game.ui.addWidget(titleLabel);
        Game.ui.addWidget(scoreLabel);
    }
    
    @Override
    final void layout()
    {
        // The title is centered at the top with the score centered under it; the caps flank the
        // middle strip that is attached to the score, the arrow is centered on the left cap's left
        // edge and the middle strip's top, and the star sits half its width right of the score.
        titleLabel.setPosition(Game.centerX - titleLabel.getWidth() / 2, 5);
        scoreLabel.setPosition(titleLabel.getX() + titleLabel.getWidth() / 2 - scoreLabel.getWidth() / 2, titleLabel.getY() + titleLabel.getHeight());
        middleIcon.attachTo(scoreLabel);
        leftIcon.setPosition(middleIcon.getX() - leftIcon.getWidth(), middleIcon.getY());
        rightIcon.setPosition(middleIcon.getX() + middleIcon.getWidth(), middleIcon.getY());
        arrowIcon.setPosition(leftIcon.getX() - arrowIcon.getWidth() / 2, middleIcon.getY() - arrowIcon.getHeight() / 2);
        starIcon.setPosition(scoreLabel.getX() + scoreLabel.getWidth() + starIcon.getWidth() / 2, scoreLabel.getY() + scoreLabel.getHeight() / 2 - starIcon.getHeight() / 2);
    }
    
    @Override
    final void unregisterAll()
    {
        Game.ui.removeWidget(leftIcon);
        Game.ui.removeWidget(middleIcon);
        Game.ui.removeWidget(rightIcon);
        Game.ui.removeWidget(arrowIcon);
        Game.ui.removeWidget(starIcon);
        Game.ui.removeWidget(titleLabel);
        Game.ui.removeWidget(scoreLabel);
    }
    
    @Override
    final void tick()
    {
        boolean dirty = false;
        if (pointsPerTick > 0)
        {
            Game.score = Game.score - pointsPerTick;
            dirty = true;
            // An overshoot clamps to the floor, ends the countdown and restarts the timer.
            if (Game.score < minScore)
            {
                Game.score = minScore;
                pointsPerTick = 0;
                timer = Game.random(100) + 150;
                starIcon.setFrame(1);
            }
        }
        else if (minScore > 1)
        {
            timer--;
            if (timer <= 0)
            {
                Game.score = Game.score + Game.random(100);
                timer = Game.random(100) + 150;
                starIcon.setFrame(1);
                dirty = true;
            }
        }
        
        if (dirty)
        {
            // The score text's width changes, so the label and star are centered again.
            scoreLabel.setText(formatScore());
            scoreLabel.setPosition(titleLabel.getX() + titleLabel.getWidth() / 2 - scoreLabel.getWidth() / 2, titleLabel.getY() + titleLabel.getHeight());
            starIcon.setPosition(scoreLabel.getX() + scoreLabel.getWidth() + starIcon.getWidth() / 2, scoreLabel.getY() + scoreLabel.getHeight() / 2 - starIcon.getHeight() / 2);
        }
    }
}
