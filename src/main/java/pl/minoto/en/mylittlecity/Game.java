package pl.minoto.en.mylittlecity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

/**
 * The game's core: screen size, images, fonts, the city, the message queue, the screens and the
 * input roles. Each step of the loop handles the queued messages, ticks every widget and repaints
 * the dirty areas into the back buffer that GameView shows.
 */
public final class Game {
    // Image ids
    static final int LOGO = 0, TITLE_IMAGE = 1, FOOTER_IMAGE = 2, SUBTITLE_IMAGE = 3, MENU_BUTTONS = 4,
            BUTTON_IMAGES = 5, IMG_CURSOR = 6, IMG_ARROWS = 7, FRAME_IMAGE = 8, IMG_YES_NO = 9, IMG_SCORE = 10,
            IMG_ARROW = 11, IMG_STAR = 12, MAP_IMAGE = 13, GROUND_IMAGE = 14, HORIZON_IMAGE = 15,
            STRIP_IMAGE = 16;

    // Image id of the first of the four district thumbnails
    static final int thumbBase = 17;

    // Resource and frame count of each image id
    private static final int[] IMAGES = {R.drawable.logo, R.drawable.title, R.drawable.footer, R.drawable.subtitle,
            R.drawable.menu_buttons, R.drawable.buttons, R.drawable.cursor, R.drawable.arrows, R.drawable.label_frame,
            R.drawable.yes_no, R.drawable.score, R.drawable.score_arrow, R.drawable.star, R.drawable.city,
            R.drawable.ground, R.drawable.horizon, R.drawable.bottom_strip, R.drawable.district0,
            R.drawable.district1, R.drawable.district2, R.drawable.district3};
    private static final byte[] FRAMES = {1, 1, 1, 1, 9, 3, 1, 1, 1, 3, 6, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1};

    // Font ids
    static final int DEFAULT_FONT = 0, fontNormal = 0, fontSelected = 1;

    // Pointer travel that moves a drag one step: a menu button's height
    private static final int DRAG_STEP = 24;

    static int screenWidth, screenHeight, centerX, centerY;

    // 0 when the screen is taller than wide, else 1
    static byte layoutSide;

    static DirtyRectManager ui;
    static Resources resources;
    static Hashtable settings;

    // Widgets waiting for the billing service's answer
    static Stack screens;

    // Four districts of nine buildings
    static Building[][] cells;
    static Building selectedCell;
    static int unlockedCount;
    static byte lastSelected;
    static ImageSet pendingImage;

    static int score;
    static int lives;
    static boolean tutorialMode;
    static SoundPlayer music;
    static Activity activity;

    // Back buffer
    static Bitmap buffer;

    private static Graphics graphics;
    private static Text[] fonts;
    private static final Random random = new Random();
    private static final Vector messages = new Vector();

    // Current screen, its number and the number of the screen to show on message 25
    static Widget screen;
    private static int screenId;
    private static int nextScreen;

    // Whether the pointer went down while a widget took drags, and where the drag last stepped
    private static boolean dragging;
    private static int dragY;

    // Start a new game on the splash screen
    static void start(Activity owner, int width, int height) {
        activity = owner;
        resources = owner.getResources();
        ui = new DirtyRectManager();
        settings = new Hashtable();
        screens = new Stack() {
            // Ask the billing service for three lives for each widget that waits
            @Override
            public Object push(Object item) {
                super.push(item);
                BillingService.buy(3);
                return item;
            }
        };
        messages.removeAllElements();
        fonts = new Text[] {new Text(0x102040, Typeface.NORMAL, 16), new Text(0xC0392B, Typeface.BOLD, 16)};
        Text.strings = readLines(R.raw.text);
        loadCity();
        selectedCell = null;
        lastSelected = 0;
        score = 0;
        tutorialMode = true;
        lives = owner.getSharedPreferences("game", Activity.MODE_PRIVATE).getInt("lives", 0);
        music = new SoundPlayer("/music.mid", 80);
        screenWidth = 0;
        setScreenSize(width, height);
        showScreen(1);
    }

    // Take a new screen size and lay the current screen out again
    static void setScreenSize(int width, int height) {
        if (width == screenWidth && height == screenHeight) {
            return;
        }
        screenWidth = width;
        screenHeight = height;
        centerX = width / 2;
        centerY = height / 2;
        layoutSide = (byte) (height > width ? 0 : 1);
        buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        graphics = new Graphics(new Canvas(buffer));
        ui.setClip(0, 0, width, height);
        ui.layoutAll();
        ui.markDirty(0, 0, width, height);
    }

    private static String[] readLines(int id) {
        Vector lines = new Vector();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(resources.openRawResource(id), "UTF-8"))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                lines.addElement(line);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    // Each line of res/raw/city.txt is a building: col, row, size, state, thumbnail number
    private static void loadCity() {
        String[] lines = readLines(R.raw.city);
        cells = new Building[4][9];
        unlockedCount = 0;
        for (int i = 0; i < 36; i++) {
            String[] v = lines[i].trim().split("\\s+");
            Building building = new Building(Short.parseShort(v[0]), Short.parseShort(v[1]), Short.parseShort(v[2]),
                    Byte.parseByte(v[3]), thumbBase + Integer.parseInt(v[4]));
            cells[i / 9][i % 9] = building;
            if (building.state != 0) {
                unlockedCount++;
            }
        }
    }

    // The district's first finished building, or null
    static Building getBuilding(int district) {
        for (int i = 0; i < cells[district].length; i++) {
            if (cells[district][i].state == 2) {
                return cells[district][i];
            }
        }
        return null;
    }

    static ImageSet loadImageSet(int id) {
        return new ImageSet(BitmapFactory.decodeResource(resources, IMAGES[id]), FRAMES[id]);
    }

    static Text getFont(int id) {
        return fonts[id];
    }

    static int random(int n) {
        return random.nextInt(n);
    }

    static void sendMessage(Message msg) {
        messages.addElement(msg);
    }

    // Screens: 0 city map, 1 splash, 2 lives, 3 main menu, 4 help, 5 about, 6 exit
    static void showScreen(int id) {
        Widget next;
        switch (id) {
            case 0:
                next = new CityMapScreen();
                break;
            case 1:
            case 5:
                next = new SplashScreen(new Message((short) 2));
                break;
            case 2:
                next = new LivesScreen();
                break;
            case 3:
                next = new MainMenuScreen();
                break;
            case 4:
                next = new HelpScreen();
                break;
            default:
                activity.finish();
                return;
        }
        screenId = id;
        screen = next;
        ui.reset();
        ui.addWidget(next);
        ui.layoutAll();
    }

    // A focus or pointer role that no widget holds falls to the current screen
    private static Widget role(Widget w) {
        return w != null ? w : screen;
    }

    static void handleMessage(Message msg) {
        switch (msg.code) {
            case 2:
                // Back: the main menu exits, any other screen returns to the main menu
                showScreen(screenId == 3 ? 6 : 3);
                break;
            case 3:
                role(ui.focusWidget).selectPrevious();
                break;
            case 4:
                role(ui.focusWidget).selectNext();
                break;
            case 5:
                if (ui.scrollWidget != null) ui.scrollWidget.prevPage();
                break;
            case 6:
                if (ui.scrollWidget != null) ui.scrollWidget.nextPage();
                break;
            case 7:
                screen.toggleMenu();
                break;
            case 8:
            case 39:
                showScreen(3);
                break;
            case 19:
                Message[] list = (Message[]) msg.data;
                for (int i = 0; i < list.length; i++) {
                    sendMessage(list[i]);
                }
                break;
            case 21:
                nextScreen = ((Byte) msg.data).byteValue();
                break;
            case 22:
                // Back to game: close the city map's menu, or open the city map
                if (screenId == 0 && ui.focusWidget != screen) {
                    screen.toggleMenu();
                } else {
                    showScreen(0);
                }
                break;
            case 25:
                showScreen(nextScreen);
                break;
            case 40:
                selectedCell = cells[lastSelected][0];
                break;
            case 43:
                Object[] target = (Object[]) msg.data;
                ((Widget) target[0]).handleMessage((Message) target[1]);
                break;
            case 52:
                showScreen(2);
                break;
            case 53:
                ((Widget) screens.pop()).handleMessage(msg);
                break;
            case 54:
                activity.getSharedPreferences("game", Activity.MODE_PRIVATE).edit().putInt("lives", lives).apply();
                break;
            default:
                break;
        }
    }

    // One step of the loop
    static void step() {
        while (!messages.isEmpty()) {
            Message msg = (Message) messages.firstElement();
            messages.removeElementAt(0);
            handleMessage(msg);
        }
        ui.tickAll();
        ui.flushDirty(graphics);
    }

    static boolean keyPressed(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                role(ui.focusWidget).confirm();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                role(ui.focusWidget).selectPrevious();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                role(ui.focusWidget).selectNext();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (ui.keyWidget != null) ui.keyWidget.onLeft();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (ui.keyWidget != null) ui.keyWidget.onRight();
                break;
            case KeyEvent.KEYCODE_BACK:
                role(ui.focusWidget).onBack();
                break;
            default:
                return false;
        }
        return true;
    }

    // The widget hit takes the press; where none is, the capturing widget or the screen's own
    // hit widget does
    static void pointerPressed(int x, int y) {
        Widget own = ui.hitWidget;
        ui.hitWidget = null;
        ui.findWidgetAt(x, y);
        Widget pressed = ui.hitWidget != null ? ui.hitWidget : role(ui.captureWidget != null ? ui.captureWidget : own);
        ui.hitWidget = own;
        ui.pressedWidget = pressed;
        dragging = ui.dragWidget != null;
        dragY = y;
        pressed.onPointerPressed(x, y);
    }

    // A drag moves the drag widget's selection a step for each button height travelled
    static void pointerDragged(int x, int y) {
        if (!dragging || ui.dragWidget == null) {
            return;
        }
        for (; y - dragY >= DRAG_STEP; dragY += DRAG_STEP) {
            ui.dragWidget.selectNext();
        }
        for (; dragY - y >= DRAG_STEP; dragY -= DRAG_STEP) {
            ui.dragWidget.selectPrevious();
        }
    }

    static void pointerReleased() {
        dragging = false;
        if (ui.pressedWidget != null && ui.pressedWidget.releaseMessage != null) {
            sendMessage(ui.pressedWidget.releaseMessage);
        }
    }
}
