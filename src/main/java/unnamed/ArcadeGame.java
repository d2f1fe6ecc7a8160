package unnamed;

import com.anino.framework.GameFrameworkMIDlet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class ArcadeGame extends GameBase
{
    public boolean scoresEntered = false;
    public Image goalImage;
    public int textStop = 0;
    public int textStart = 0;
    public GameScreen arena;
    public byte menuScroll = 0;
    public final byte team = 47;
    public final byte[] moveCosts = new byte[]
    {
        0, 7, 12, 19
    };
    public byte cupIndex = 1;
    public byte cupPhase = 1;
    public byte unlockedPowers = 0;
    public byte cupWins = 0;
    public boolean active2 = false;
    public boolean cupMode = false;
    public int cupScore = 0;
    public short helpScroll = 0;
    public boolean finished = true;
    public boolean loaded = false;
    public Random random;
    public boolean inputEnabled = true;
    public short helpScrollEnd = -180;
    public byte helpLines = 0;
    public boolean showMenu = true;
    public boolean isDragging = false;
    public boolean alive = false;
    public byte ammo2 = 0;
    public boolean cupDone = false;
    public boolean awaiting = false;
    public static int menuOffset = 0;
    public static int menuLimit = 10;
    public static int menuIndex = 0;
    public static int menuState = 0;
    public static boolean confirmMode = false;
    public static boolean soundPrompt = false;
    public static boolean musicOn = false;
    public static boolean helpShown = false;
    public static boolean isConfirming = false;
    public static int frameCount;
    public static int tickerOffset;
    public String[] highScoreNames = new String[10];
    public int[] highScores = new int[10];
    public byte keyState = 0;
    public final int scaleX = 1;
    public final int limit = 1;
    public final int spriteW = 1;
    public final int spriteH = 1;
    public final int frameSkip = 1;
    public String[] cupResults = new String[]
    {
        "0", "1", "2", "3", "4", "5", "6", "7"
    };
    public boolean introShown = false;
    public static int[] pointsTable;
    public String currentText = "0";
    public int loadedLevel;
    public int lineHeight;
    public int letterWidth;
    public int cameraX = 0;
    public int cameraY = 0;
    public int targetX = 0;
    public int targetY = 0;
    public int shakeTimer = 0;
    public int shakeAmount = 0;
    public int hitCount = 0;
    public int pulseTimer = 0;
    public byte dirX = 0;
    public byte dirY = 0;
    public byte hintLevel = 16;
    public byte cursorRow = 8;
    public byte maxSpeed = 32;
    public byte direction = 16;
    public byte shotCooldown = 20;
    public byte lastKicker = 15;
    public byte maxEnergy = 31;
    public byte energy = 15;
    public static long lastTick = 0L;
    public static long countdown = 3000L;
    public static long frameDelta = 0L;
    public static boolean isTimeUp = false;
    public byte doubleModeFlag = 0;
    public static int kickoffBallX;
    public static int kickoffBallY;
    public static int visibleWidth;
    public static int visibleHeight;
    public static int maxHealth;
    public int[] lastPath;
    public static int[] lastPath2;
    public static int[] defaultPush;
    public static int[] ballCopy;
    public static int[][] homeTeam;
    public static int[][] awayTeam;
    public static int[] homeParams;
    public static int[] awayParams;
    public static byte ownerTeam;
    public static byte matchType;
    public static byte matchMode;
    public static boolean matchStarted;
    public static boolean matchOver;
    public static long matchStartTime;
    public static boolean goalScored;
    public static int homeGoals;
    public static int awayGoals;
    public static byte kickoffSide;
    public static int kickoffTimer;
    public static boolean soundOn;
    public static boolean vibrationOn = false;
    public static long pauseStartTime;
    public static long pausedDuration;
    public static int scrollOffset;
    public static int scrollTarget;
    public static byte weatherType;
    public static boolean replayMode;
    public static boolean demoMode;
    public static boolean tutorialShown;
    public static boolean needsRepaint;
    public static boolean keyReleased;
    public int selectedIndex;
    public byte[] drawOrder = new byte[11];
    public int[] drawOrderY = new int[11];
    public final int minStat = 0;
    public final int midStat = 10;
    public final int maxStat = 20;
    public boolean statsChanged = false;
    public boolean statsLocked = false;
    public long statTimer;
    public int statCursor;
    public int statPoints = 0;
    public static int screenOffsetX;
    public static int screenOffsetY;
    public static int screenScale;
    public static int[] keyMap;
    public static long matchDuration = 90000L;
    public int elapsed;
    public int remaining;
    public final int messageDuration = 3000;
    public boolean messageShown = false;
    public int messageX;
    public int messageY;
    public boolean savedInCup;
    public byte flashCount = 0;
    public byte flashDelay = 20;
    public int flashTimer = 0;
    public static byte gameMode;
    public static boolean resumeAvailable;
    public boolean leftPressed;
    public boolean rightPressed;
    public boolean upPressed;
    public boolean downPressed;
    public long pressTime;
    public int finalScore;
    public boolean scoreSaved = false;
    public int bonusPoints = 0;
    public byte roundNumber = 1;
    public int[] roundScores;
    public int[][] groupTable = new int[4][25];
    public int[] groupPoints = new int[4];
    public int[] fixtures = new int[20];
    public byte fixtureIndex = 0;
    public int homeIndex = -1;
    public int awayIndex = -1;
    public byte opponentLevel;
    public int[] opponentOrder;
    public byte opponentCount;
    public int[] opponentIds;
    public static final int defaultSpeed = toFixed(20);
    public int speedLevel = 2;
    public String statusText;
    public int textX;
    public int textY;
    public boolean textVisible;
    public boolean textBlink;
    public int cursorX = GameScreen.defaultCursorX;
    public int cursorY = GameScreen.defaultCursorY;
    public boolean cursorMoved = false;
    public boolean cursorLocked = false;
    public int arrowOffset = 0;
    public int arrowX = GameScreen.pitchTopLeftX + (GameScreen.pitchTopRightX - GameScreen.pitchTopLeftX >> 1) - 12;
    public int arrowStep = 6;
    public static int globalCounter;
    public int[] homePowerUp;
    public int[] awayPowerUp;
    public int lives = 3;
    public int livesX;
    public byte resultType;
    public int[] resultScores;
    public int[] resultBonuses;
    public int resultTimer;
    public byte resultStep = 2;
    public boolean resultShown;
    public boolean resultSaved;
    public int resultTotal;
    public boolean nameEntered;
    public int[] nameChars;
    public int nameCursor;
    public String typedName = "";
    public int highScoreRank = -1;
    public int highScoreValue;
    public String playerName = "";

    public static int interpolate(int val, int min2, int max2, int min,
                                  int max)
    {
        return (val - max2)
               *(max - min2)
               /(min2 - min)
               + val;
    }

    public static boolean isBetween(int val, int min, int max)
    {
        if (val == min || val == max)
        {
            return true;
        }
        else
        {
            return val - min > 0 && val - max < 0
                   || val - min < 0 && val - max > 0;
        }
    }

    // Fixed-point helpers with 8 fractional bits.
    public static int fromFixed(int x)
    {
        return x >> 8;
    }

    public static int toFixed(int x)
    {
        return x << 8;
    }

    public static int fixedMul(int a, int b)
    {
        return (int)((long)a * (long)b >> 8);
    }

    public static int fixedDiv(int a, int b)
    {
        if (b == 0)
        {
            return 0;
        }

        return (int)(((long)a << 16) / b >> 8);
    }

    public static int fixedSqrt(int x)
    {
        int guess = x + 256 >> 1;

        for (int i = 0; i < 12; i++)
        {
            if (guess == 0)
            {
                break;
            }

            guess = guess + fixedDiv(x, guess) >> 1;
        }

        return guess;
    }

    public int vecLength(int[] v)
    {
        return fixedSqrt(fixedMul(v[0], v[0])
                         + fixedMul(v[1], v[1]) + fixedMul(v[2], v[2]));
    }

    public int[] normalize(int[] v)
    {
        int len = vecLength(v);
        return new int[]
               {
                   fixedDiv(v[0], len), fixedDiv(v[1], len), fixedDiv(v[2], len)
               };
    }

    public int dot(int[] a, int[] b)
    {
        return fixedMul(a[0], b[0]) + fixedMul(a[1], b[1]) + fixedMul(a[2], b[2]);
    }

    public int[] subtract(int[] a, int[] b)
    {
        return new int[]
               {
                   a[0] - b[0], a[1] - b[1], a[2] - b[2]
               };
    }

    public int[] add(int[] a, int[] b)
    {
        return new int[]
               {
                   a[0] + b[0], a[1] + b[1], a[2] + b[2]
               };
    }

    public int[] scale(int[] v, int s)
    {
        return new int[]
               {
                   fixedMul(v[0], s), fixedMul(v[1], s), fixedMul(v[2], s)
               };
    }

    public int[] project(int[] a, int[] b)
    {
        return scale(b, dot(a, b));
    }

    public int[] reject(int[] a, int[] b)
    {
        return subtract(a, project(a, b));
    }

    public int[] clampLength(int[] v, int max)
    {
        int len = vecLength(v);

        if (len <= max)
        {
            return v;
        }

        return scale(v, fixedDiv(max, len));
    }

    public int[] cross(int[] a, int[] b)
    {
        return new int[]
               {
                   fixedMul(a[1], b[2]) - fixedMul(a[2], b[1]),
                   fixedMul(a[2], b[0]) - fixedMul(a[0], b[2]),
                   fixedMul(a[0], b[1]) - fixedMul(a[1], b[0])
               };
    }

    public int[] unitVector(int[] v)
    {
        return normalize(v);
    }

    public int[] withLength(int[] v, int len)
    {
        return scale(normalize(v), len);
    }

    // v turned by a right angle in the x-y plane
    public int[] perpendicular(int[] v)
    {
        return new int[]
               {
                   -v[1], v[0], v[2]
               };
    }

    public int[] copyInto(int[] target, int[] source)
    {
        System.arraycopy(source, 0, target, 0, target.length);
        return target;
    }

    public void clampCamera()
    {
        if (ballX() < (-cameraX - 10) + visibleWidth >> 1)
        {
            cameraX = -Math.max(0, ballX() - (visibleWidth >> 1));
        }
        else if (ballX() > (-cameraX + 10) + visibleWidth >> 1)
        {
            cameraX = -(Math.min(309, ballX()
                               + (visibleWidth >> 1)) - visibleWidth);
        }

        if (ballY() < (-cameraY - 10) + visibleHeight >> 1)
        {
            cameraY = -Math.max(0, ballY() - (visibleHeight >> 1));
        }
        else if (ballY() > (-cameraY + 10) + visibleHeight >> 1)
        {
            cameraY = -(Math.min(192, ballY()
                               + (visibleHeight >> 1)) - visibleHeight);
        }
    }

    public void followTarget()
    {
        int destX = -cameraX + (visibleWidth >> 1);
        int destY = -cameraY + (visibleHeight >> 1);
        int curX = ballX();
        int curY = ballY();
        int iDispX = 0;
        int iDispY = 0;
        int iIncX = 0;
        int iIncY = 0;

        if (Math.abs(destX - curX) > 18)
        {
            iIncX = 9;
        }
        else if (Math.abs(destX - curX) > 12)
        {
            iIncX = 6;
        }
        else if (Math.abs(destX - curX) > 6)
        {
            iIncX = 3;
        }
        else
        {
            iIncX = 1;
        }

        if (Math.abs(destY - curY) > 18)
        {
            iIncY = 9;
        }
        else if (Math.abs(destY - curY) > 12)
        {
            iIncY = 6;
        }
        else if (Math.abs(destY - curY) > 6)
        {
            iIncY = 3;
        }
        else
        {
            iIncY = 1;
        }

        if (destX > curX)
        {
            iDispX = destX - iIncX;

            if (iDispX < curX)
            {
                iDispX = curX;
            }
        }
        else
        {
            iDispX = destX + iIncX;

            if (iDispX > curX)
            {
                iDispX = curX;
            }
        }

        if (destY > curY)
        {
            iDispY = destY - iIncY;

            if (iDispY < curY)
            {
                iDispY = curY;
            }
        }
        else
        {
            iDispY = destY + iIncY;

            if (iDispY > curY)
            {
                iDispY = curY;
            }
        }

        targetX = iDispX;
        targetY = iDispY;
        cameraX = -iDispX + (visibleWidth >> 1);
        cameraY = -iDispY + (visibleHeight >> 1);

        if (cameraX > 0)
        {
            cameraX = 0;
        }

        if (cameraY > 0)
        {
            cameraY = 0;
        }

        if (cameraX < -309 + arena.getWidth())
        {
            cameraX =  -309 + arena.getWidth();
        }

        if (cameraY < -192 + arena.getHeight())
        {
            cameraY =  -192 + arena.getHeight();
        }
    }

    public ArcadeGame(GameFrameworkMIDlet midlet)
    {
        super(midlet);
        canvas = arena = new GameScreen(this);
        previousCanvas = null;
        System.gc();
        screenCount = 11;
        frameDelay = 50L;
        minSleep = 10;
        skipFrames = 2;
        loadSteps = 3;
        random = new Random(System.currentTimeMillis());
        initViews();
        initTimers();
        loadedLevel = -1;
        arena = new GameScreen(this);
    }

    public void handleMainMenu()
    {
        if (confirmMode)
        {
            if (keyCode == GameScreen.LEFT
                    || keyCode == GameScreen.KEY_NUM4
                    || keyCode == GameScreen.RIGHT
                    || keyCode == GameScreen.KEY_NUM6)
            {
                if (menuState == 1)
                {
                    menuState = 0;
                }
                else
                {
                    menuState = 1;
                }
            }
            else if (keyCode == GameScreen.SOFT_LEFT
                     || keyCode == GameScreen.FIRE
                     || keyCode == GameScreen.KEY_NUM5)
            {
                if (menuState == 0)
                {
                    running = false;
                }
                else if (menuState == 1)
                {
                    confirmMode = false;
                    isConfirming = false;
                    inputEnabled = true;
                }
            }

            return;
        }

        if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8)
        {
            menuIndex++;

            if (menuIndex > 3)
            {
                menuIndex = 0;
            }
        }
        else if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2)
        {
            menuIndex--;

            if (menuIndex < 0)
            {
                menuIndex = 3;
            }
        }
        else if (keyCode == GameScreen.SOFT_LEFT
                 || keyCode == GameScreen.FIRE
                 || keyCode == GameScreen.KEY_NUM5)
        {
            switch (menuIndex)
            {
                case 0:
                    cupMode = false;

                    if (loadProgress() && !savedInCup)
                    {
                        changeState(22);
                    }
                    else
                    {
                        changeState(7);
                    }

                    break;
                case 1:
                    if (loadProgress() && savedInCup)
                    {
                        changeState(22);
                    }
                    else
                    {
                        changeState(12);
                    }

                    break;
                case 2:
                    changeState(6);
                    break;
                case 3:
                    confirmMode = true;
                    menuState = 0;
                    inputEnabled = false;
                    break;
            }
        }
    }

    public void nextScreen()
    {
        introShown = false;

        if (cupMode)
        {
            cupMode = false;

            if (cupIndex >= 4 && cupPhase == 1)
            {
                homePowerUp[0] = 0;
                cupIndex = 1;
                cupPhase = 1;
                cupWins = 0;
                roundNumber = 1;
                saveCupInfo();
                typedName = "";
                loadLeaderboard();

                if (finalScore != 0)
                {
                    if (insertHighScore(typedName, finalScore))
                    {
                        changeState(21);
                    }
                }
            }
            else if (awayGoals >= homeGoals)
            {
                typedName = "";
                loadLeaderboard();

                if (finalScore != 0)
                {
                    if (insertHighScore(typedName, finalScore))
                    {
                        changeState(21);
                    }
                }
            }
            else if (cupPhase == 2 && cupIndex >= 3)
            {
                changeState(11);
            }
            else
            {
                changeState(12);
            }
        }
        else
        {
            changeState(5);
        }
    }



    public boolean started;
    public boolean ready;
    public byte soundSetting;
    public static boolean defaultScoresShown = false;
    public static boolean pauseStatsShown = false;
    public static boolean popupActive = false;
    public int counter;
    public byte stage;
    public static int timerValue;
    public static int timerLimit;
    public static long startTime;
    public boolean highlighted;
    public byte cupLeg = 1;
    public int homePowerUps;
    public String opponentTable;
    public byte awayPowerUps;

    // Key handling for the current state
    public void handleKeys() {
        switch (gameState) {

            case -2:
                if (pauseStatsShown) {
                    if (keyCode == GameScreen.SOFT_RIGHT) {
                        pauseStatsShown = false;
                        return;
                    }
                }
                if (confirmMode) {
                    if (keyCode == GameScreen.LEFT || keyCode == GameScreen.KEY_NUM4 || keyCode == GameScreen.RIGHT || keyCode == GameScreen.KEY_NUM6) {
                        if (menuIndex == 1) {
                            menuIndex = 0;
                        } else {
                            menuIndex = 1;
                        }
                    } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5) {
                        switch (menuIndex) {
                            case 0:
                                confirmMode = false;
                                inPlay = false; saveProgress();
                                resetAll();
                                changeState(5);
                                break;
                            case 1:
                                confirmMode = false;
                                break;
                            default:
                                break;
                        }
                        offsetX = 0;
                        offsetY = 0;
                    }
                    break;
                }
                if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8) {
                    menuIndex++;
                    if (menuIndex >= 3) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 2;
                    }
                } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5) {
                    switch (menuIndex) {
                        case 0:
                            gameState = 15;
                            break;
                        case 1:
                            pauseStatsShown = true;
                            break;
                        case 2:
                            confirmMode = true;
                            menuIndex = 0;
                            break;
                        default:
                            break;
                    }
                } else if (keyCode == GameScreen.SOFT_RIGHT) {
                    inPlay = false;
                    gameState = 15;
                }
                break;

            case 4:
                if (keyCode != 0 && !finished) {
                    changeState(5);
                }
                break;

            case 5:
                handleMainMenu();
                break;

            case 6:
                if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8) {
                    menuIndex++;
                    if (menuIndex > 3) {
                        menuIndex = 1;
                    }
                } else if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2) {
                    menuIndex--;
                    if (menuIndex < 1) {
                        menuIndex = 3;
                    }
                }
                if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5 || keyCode == GameScreen.RIGHT) {
                    switch (menuIndex) {
                        case 1:
                            loadLeaderboard();
                            changeState(8);
                            break;

                        case 2:
                            changeState(16);
                            break;

                        case 3:
                            changeState(18);
                            break;
                        default:
                            break;
                    }
                } else if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(5);
                }
                break;

            case 7:
                if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8) {
                    if (unlockedPowers == 0) {
                        break;
                    }
                    if (unlockedPowers > 0 && menuIndex < unlockedPowers - 1) {
                        menuIndex++;
                    }
                    if (menuIndex > ((unlockedPowers >= 3) ? 2 : unlockedPowers)) {
                        menuIndex = (unlockedPowers >= 3) ? 2 : (unlockedPowers - 1);
                    }
                } else if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5) {
                    if (unlockedPowers >= 0) {
                        changeState(13);
                    }
                } else if (keyCode == GameScreen.SOFT_RIGHT || keyCode == GameScreen.KEY_NUM4) {
                    popupActive = false;
                    changeState(5);
                }
                break;

            case 8: {
                if (defaultScoresShown) {
                    if (keyCode == GameScreen.SOFT_RIGHT) {
                        defaultScoresShown = false;
                        showMenu = true;
                    }
                    break;
                }
                if (confirmMode) {
                    if (keyCode == GameScreen.LEFT || keyCode == GameScreen.KEY_NUM4 || keyCode == GameScreen.RIGHT || keyCode == GameScreen.KEY_NUM6) {
                        if (menuState == 1) {
                            menuState = 0;
                        } else {
                            menuState = 1;
                        }
                    } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5) {
                        switch (menuState) {

                            case 0:
                                initLeaderboard();
                                saveLeaderboard();
                                confirmMode = false;
                                defaultScoresShown = true;
                                break;
                            case 1:
                                confirmMode = false;
                                popupActive = false;
                                showMenu = true;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
                if (keyCode == GameScreen.SOFT_LEFT) {
                    if (scoresEntered) {
                        confirmMode = true;
                        showMenu = false;
                        menuState = 0;
                    }
                    break;
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    if (previousState == 21) {
                        changeState(5);
                        break;
                    }
                    changeState(6);
                }
                break;
            }

            case 11:
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(12);
                }
                break;

            case 12:
                if (keyCode == GameScreen.SOFT_LEFT) {
                    cupMode = true;
                    menuIndex = cupIndex - 1;
                    changeState(13);
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(5);
                }
                break;

            case 15:
                handleMatchInput();
                break;

            case 16:
                if (keyCode == GameScreen.KEY_NUM2 || keyCode == GameScreen.UP) {
                    menuScroll--;
                    if (menuScroll < 0) {
                        menuScroll = 0;
                    }
                } else if (keyCode == GameScreen.KEY_NUM8 || keyCode == GameScreen.DOWN) {
                    menuScroll++;
                    if (menuScroll > 47) {
                        menuScroll = 47;
                    }
                } else if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(6);
                }
                break;

            case 17:
                helpScrollEnd = (short) (-lineHeight * (helpLines - 5) - 16);
                if (helpScroll > helpScrollEnd) {
                    if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8) {
                        helpScroll -= lineHeight;
                    }
                }
                if (helpScroll < 0) {
                    if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2) {
                        helpScroll += lineHeight;
                    }
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(18);
                }
                break;

            case 18:
                if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8) {
                    menuIndex++;
                    if (menuIndex >= arena.helpItems.length) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2) {
                    menuIndex--;
                    if (menuIndex < 1) {
                        menuIndex = arena.helpItems.length - 1;
                    }
                    if (menuIndex == 1) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5) {
                    helpScroll = 0;
                    changeState(17);
                } else if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(6);
                }
                break;

            case 19:
                if (keyCode != 0) {
                    nextScreen();
                    introShown = false;
                }
                break;

            case 21:
                if (keyCode != 0) {
                    handleKey(keyCode);
                }
                break;

            case 22:
                if (keyCode == GameScreen.SOFT_LEFT) {
                    cupMode = savedInCup;
                    changeState(13);
                    break;
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    deleteProgress();
                    cupMode = savedInCup;
                    changeState(12);
                }
                break;

            default:
                break;
        }
    }

    //-----------------------------------------------------------------------------------

    public void resetImageCache() {
        images = null;
        images = new Image[imageCount];
    }

    public void initState(int newState) {
        popupActive = false;
        switch (newState) {

            case 2:
                arena.updateLayout();
                clearCaches();
                lastTick = System.currentTimeMillis();
                countdown = 3000L;
                break;

            case 3:
                if (!alive) {
                    System.gc();
                }
                clearCaches();
                break;

            case 4:
                clearCaches();
                countdown = 3000L;
                break;

            case 5:
            case 6:
            case 17:
            case 18:
                resetImageCache();
                if (newState != 17) {
                    menuIndex = 0;
                }
                System.gc();
                loaded = true;
                break;

            case 7:
                resetImageCache();
                menuIndex = 0;
                loadCupInfo();
                break;

            case 8:
                resetImageCache();
                menuIndex = 0;
                break;

            case 11:
                resetImageCache();
                menuIndex = 0;
                awaiting = true;
                break;

            case 12:
                resetImageCache();
                loaded = true;
                cupDone = true;
                menuIndex = 0;
                loadCupInfo();
                break;

            case 13:
                cupScore = 0;
                ammo2 = 0;
                homePowerUps = 2;
                awayPowerUps = 2;
                clearCaches();
                loadCupInfo();
                switch (menuIndex + 1) {
                    case 1:
                        opponentTable = "/gtat";
                        break;

                    case 2:
                        opponentTable = "/ftat";
                        break;

                    case 3:
                        opponentTable = "/dtat";
                        break;
                    default:
                        break;
                }
                arena.updateLayout();
                startMatch();
                break;

            case 15:
                System.gc();
                break;

            case 16:
                menuScroll = 0;
                break;

            case 19:
                resetAll();
                countdown = 3000L;
                break;

            case 20:
                clearCaches();
                countdown = 3000L;
                lastTick = System.currentTimeMillis();
                break;

            default:
                break;
        }
    }

    public void resetAll() {
        clearCaches();
        extraData = null;
    }

    public void clearCaches() {
        images = null;
        imageSets = null;
        texts = null;
        spriteData = null;
        frameData = null;
        goalImage = null;
        System.gc();
        images = new Image[imageCount];
        imageSets = new Image[imageSetCount][];
        texts = new String[textCount];
        frameData = new byte[sprites.length][];
    }

    //-----------------------------------------------------------------------------------

    public final boolean loadLeaderboard() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("cruf_ldrboard", true);
            byte[] bs = new byte[store.getRecordSize(1)];
            ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            DataInputStream stream1 = new DataInputStream(stream);
            store.getRecord(1, bs, 0);
            for (int i = 0; i < 10; i++) {
                highScores[i] = stream1.readInt();
            }
            for (int i = 0; i < 10; i++) {
                byte length = stream1.readByte();
                highScoreNames[i] = "";
                for (int c = 0; c < length; c++) {
                    highScoreNames[i] = highScoreNames[i] + stream1.readChar();
                }
            }
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            initLeaderboard();
            e.printStackTrace();
            try {
                store.closeRecordStore();
            } catch (Exception e1) {}
            return false;
        }
    }

    public final void initLeaderboard() {
        highScores = new int[10];
        highScoreNames = new String[10];
        for (byte b1 = 0; b1 < 10; b1++) {
            highScores[b1] = 0;
            highScoreNames[b1] = "C.Ronaldo";
        }
        saveLeaderboard();
        scoresEntered = false;
        saveSettings();
    }

    public final boolean saveLeaderboard() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream stream1 = new DataOutputStream(stream);
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_ldrboard", true);
            for (int i = 0; i < 10; i++) {
                stream1.writeInt(highScores[i]);
            }
            for (int i = 0; i < 10; i++) {
                stream1.writeByte(highScoreNames[i].length());
                stream1.writeChars(highScoreNames[i]);
            }
            stream1.flush();
            byte[] bs = stream.toByteArray();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bs, 0, bs.length);
            } else {
                store.addRecord(bs, 0, bs.length);
            }
            stream.reset();
            store.closeRecordStore();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public final void advanceCup() {
        if (cupPhase == 1) {
            cupPhase = 2;
            cupWins++;
        } else if (cupPhase == 2) {
            cupIndex++;
            cupPhase = 1;
        }
        cupLeg++;
        saveCupInfo();
    }

    public final boolean loadCupInfo() {
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_cupinfo", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return false;
            }
            byte[] bs = new byte[store.getRecordSize(1)];
            ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            DataInputStream stream1 = new DataInputStream(stream);
            store.getRecord(1, bs, 0);
            cupIndex = stream1.readByte();
            unlockedPowers = stream1.readByte();
            cupWins = stream1.readByte();
            cupPhase = stream1.readByte();
            for (byte b1 = 0; b1 < 8; b1++) {
                cupResults[b1] = stream1.readUTF();
            }
            cupScore = stream1.readInt();
            cupLeg = stream1.readByte();
            stream1.close();
            stream.close();
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            // no saved cup yet: start from the first one
            cupIndex = 1;
            unlockedPowers = 0;
            cupWins = 0;
            cupPhase = 1;
            cupLeg = 1;
            cupResults = new String[]{"", "", "", "", "", "", "", ""};
            cupScore = 0;
            saveCupInfo();
            e.printStackTrace();
            return false;
        }
    }

    public final boolean saveCupInfo() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream stream1 = new DataOutputStream(stream);
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_cupinfo", true);
            stream1.writeByte(cupIndex);
            stream1.writeByte(unlockedPowers);
            stream1.writeByte(cupWins);
            stream1.writeByte(cupPhase);
            for (byte b1 = 0; b1 < 8; b1++) {
                stream1.writeUTF(cupResults[b1]);
            }
            stream1.writeInt(cupScore);
            stream1.writeByte(cupLeg);
            stream1.flush();
            byte[] bs = stream.toByteArray();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bs, 0, bs.length);
            } else {
                store.addRecord(bs, 0, bs.length);
            }
            stream.reset();
            stream1.close();
            stream.close();
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean loadSettings() {
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_settings", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return false;
            }
            byte[] bs = new byte[store.getRecordSize(1)];
            ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            DataInputStream stream1 = new DataInputStream(stream);
            store.getRecord(1, bs, 0);
            soundSetting = stream1.readByte();
            scoresEntered = stream1.readBoolean();
            stream1.close();
            stream.close();
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean saveSettings() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream stream1 = new DataOutputStream(stream);
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_settings", true);
            stream1.writeByte(soundSetting);
            stream1.writeBoolean(scoresEntered);
            stream1.flush();
            byte[] bs = stream.toByteArray();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bs, 0, bs.length);
            } else {
                store.addRecord(bs, 0, bs.length);
            }
            stream.reset();
            stream1.close();
            stream.close();
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static int frameCounter2 = 0;
    public static boolean confirmPending = false;
    public static int frameTotal;
    public static int[] ball;
    public static byte ownerUnit;
    public static byte selectedPlayer;
    public static long matchClock;
    public static boolean matchFinished;
    public static byte sideFlag;
    public static long homePossessionMs;
    public static long awayPossessionMs;
    public static int homeKicks;
    public static int ballFrame;
    public static boolean atHalfTime;
    public static boolean boardLocked;
    public int currentLevel;
    public static int goldCount;
    public static int attackCount2;
    public static int[] hitTable;
    public boolean bonusPending;
    public boolean cameraSwapped;
    public byte lastSide;
    public byte facing;
    public static boolean penaltyKicked;
    public int[] points;
    public int homePassReach = -1;
    public int awayPassReach;
    public byte homePassTarget;
    public byte awayPassTarget;
    public int awayGoalX;
    public int homeGoalX;
    public int leftGoalX = GameScreen.pitchTopLeftX;
    public int rightGoalX = GameScreen.pitchTopRightX;
    public int goalCenterY = GameScreen.goalMouthTop + GameScreen.goalMouthBottom >> 1;
    public int kitId;
    public int[] colorTable;
    public int[] moveFrames;
    public int[] passTargetPoint;
    public int computerPlan;
    
    public void tick() 
    {        
        if (lastTick == 0) lastTick = System.currentTimeMillis();
        
        frameDelta = System.currentTimeMillis() - lastTick;

        if (!isTimeUp) countdown -= frameDelta; 

        lastTick = System.currentTimeMillis(); 
        
        switch(gameState)
        {
        case 0:
	        initBuffers();
	        
	        loadSettings();
	        
	        changeState(23);      	
	        
	        changeState(2);     
	        
	        arena.refresh();
	        
            break;
                    
        case 2:
        	{            	
            	if (countdown < 0) changeState(20); 
        	}
        	
        break;

        case 4:
        	
        	arena.refresh();        	        	
            	        	
        	if (finished)
        	{
        		loadCharacters(frameMap());
        		break;
        	}
        	// not finished: falls through to case 19

        case 19:        
            
            if (introShown == false) 
            {
                introShown = true;            	
            }
            
            if (countdown < 0) nextScreen();
            
        break;

        case 13:
        	
        	arena.refresh();
        	
        	loadMatch();
        
        break;

        case 15:

        	updateMatch();
        	    
        break;
            
        case 20:            
            
            if (countdown < 0) 
            {
            	changeState(4);
            }            
        break;
        
        }       
        
    }
    
    
    public boolean isClear(int[] origin, int[] heading, int[] target)
    {
    	return isClearWithin(origin, heading, target, 181);
    }

    public boolean isClearWithin(int[] origin, int[] heading, int[] target, int bound)
    {
    	int[] direction = normalize(subtract(target, origin));
    	
        return dot(unitVector(heading), direction) < bound;
    }
    
    public int clampSign(int v, int min, int max)
    {    	
		if (v < min)
		{					
			return -1;
		}
		else if (v > max)
		{					
			return 1;
		}
		else
		{					
			return 0;
		}
    } 
    
    public int[] predictPath(int[] v, int[] a, int factor)
    {
    	lastPath2 = add(v, scale(a, factor));
    	
    	return lastPath2;
    }

    public int[] shiftPoint(int[] v, int[] g, int[] target)
    {		
    	return subtract(subtract(target, v), g);
    }
    
    public int[] planMove(int[] a, int[] b, int[] source, int[] target, int[] hi, int[] hm, int maxStep)
    {    	    	
    	if (fromFixed(vecLength(hi)) == 0)
    	{     		
    		return shiftPoint(a, b, target);
    	}
    	
    	int[] targetPO0 = subtract(target, a);
    	
    	int sl = vecLength(targetPO0);
    	
    	int[] targetPO0N = normalize(targetPO0);    	
    	
    	int dot1 = dot(unitVector(source), unitVector(hm));
    	
    	int dot2 = dot(unitVector(source), targetPO0N);
    	
        int rotate = fixedMul(sl, vecLength(b));
        
        int x1 = clampSign(dot2, -181, 181);
        
        int x2 = clampSign(dot1, -181, 181);
    	
    	int step = 0;
    	
    	switch (x1)
    	{
    		case -1:    			
    			switch (x2)
    			{
    				case -1:		
    					step = toFixed(2);
		    			break;
		    			
    				case 0:						
    					step = toFixed(2);
		    			break;
		    			
    				case 1:					
    					step = 128;
		    			break;    							
    			}
    		break;
    		
    		case 0:    			
    			switch (x2)
    			{
    				case -1:					
    					step = toFixed(4);
		    			break;
		    			
    				case 0:					
    					step = 205;
		    			break;
		    			
    				case 1:					
    					step = toFixed(1);
		    			break;    							
    			}
    		break;
    		
    		case 1:    			
    			switch (x2)
    			{
    				case -1:					
    					step = 218;
		    			break;
		    			
    				case 0:					
    					step = 461;
		    			break;
		    			
    				case 1:					
    					step = toFixed(4);
		    			break;    							
    			}
    		break;
    	}  
    	
    	step = fixedMul(rotate, step);

    	return shiftPoint(a, b, predictPath(target, hi, step > maxStep ? maxStep : step));
    }    
    
    // copies count elements of source starting at start
    public static int[] subArray(int[] source, int start, int count) {
        int[] part = new int[count];
        for (int k = 0; k < count; k++) {
            part[k] = source[start + k];
        }
        return part;
    }

    // elements 0..2 of a packed state
    public static int[] positionOf(int[] state) {
        return subArray(state, 0, 3);
    }

    // elements 3..5 of a packed state
    public static int[] velocityOf(int[] state) {
        return subArray(state, 3, 3);
    }

    // elements 6..8 of a packed state
    public static int[] headingOf(int[] state) {
        return subArray(state, 6, 3);
    }
         
    public void pathTo(int[] body, int[] target)
    {    	    	
    	clearPath();
    	
    	int[] velocity = velocityOf(body);    	
    	int[] position = positionOf(body);
    	int[] nextPoint = add(velocity, position);
    	    	    	    	
    	if (vecLength(subtract(position, nextPoint)) > vecLength(subtract(position, target)))
    	{    		
    		body[0] = target[0];
    		body[1] = target[1];
    		
    		body[3] = 0;
    		body[4] = 0;    		    		    
    	}
    	else    	
    	{    			
    		lastPath = subtract(subtract(target, position), velocity);
    	}
    }

    public void interceptPath(int[] body, int[] other, int maxStep)
    {    	    	
    	clearPath();
    	
    	int[] velocity = velocityOf(body);
    	
    	int[] position = positionOf(body);
    	int[] heading = headingOf(body);
    	
    	int[] otherVelocity = velocityOf(other);
    	
    	lastPath = planMove(position, velocity, heading, 
    	positionOf(other), otherVelocity,
    	headingOf(other), maxStep);
    }

    public int[] accelerate(int[] body, int[] force, int forceLimit, int speedLimit, int extra)
    {    	
        int[] clamped = clampLength(force, forceLimit);
        
        int[] displacement = add(velocityOf(body), clamped);
        
        int[] limited = clampLength(displacement, speedLimit);
        
        body[3] = limited[0];
        body[4] = limited[1];

        if (fromFixed(vecLength(limited)) != 0)
        {
            byte second = directionBitsOf(body);
            
            int[] heading = normalize(limited);            	            

            body[6] = heading[0];
            body[7] = heading[1];

            if (second != directionBitsOf(body))
            {
            	body[10] = 0;               
            }            
        }

        return body;
    }

    public byte[] frameMap() 
    {
    	return new byte[] {0, 1, 2, 3, 8, 9, 10, 11, 16, 17, 18, 19, 21, 22, 23, 23, 24, 25, 8, 16};
    }
        
    public int levelKind() 
    {
        int s = 1;
        if (opponentTable == "/ftat") {
            s = 2;
        } else if (opponentTable == "/dtat") {
            s = 3;
        }
        return s;
    }

    public void loadLevel(int s, byte[] frames) 
    {
        frameSets[2] = frameSets[0];
        
        frameData[2] = null;
        
        String teamFile = "/darkteam.cpf";
        String spriteFile = "ronaldo.spr";    
        
        {
            switch (s) 
            {
                case 1: 
                	teamFile = "/darkteam.cpf";
        	        spriteFile = "ronaldo.spr";
        	        kitId = 5;
                    break;
                case 2: 
                	teamFile = "/darkteam.cpf";
        	        spriteFile = "ronaldo.spr";
        	        kitId = 6;
                    break;
                case 3: 
                	teamFile = "/darkteam.cpf";
        	        spriteFile = "ronaldo.spr";
        	        kitId = 7;
                    break;
            }
            
            loadCharacter(2,
                    new String[] {teamFile},
                    spriteFile, 
                    null, frames, false);
		}               
    }
    
    
    public void onProgress(int progress) {}

    public void loadCharacters(byte[] frames) 
    {    	
        String[] files = {"/ronaldo.cpf"};
        byte[][] table = null;

        switch (loadStep) 
        {
            case 0:
                nextStage();
                break;
                
            case 1:
                loadCharacter(0, files, "/ronaldo.spr", null, frames, false);
                System.gc();
                nextStage();
                break;
                
            case 2:
                table = readTable("/ronaldo.cpf");
                table[1][0] = 9;
                table[1][1] = 1;
                table[1][2] = 1;

                table[3][0] = 9;
                table[3][1] = 1;
                table[3][2] = 1;
                table[4][0] = 20;
                table[4][1] = 1;
                table[4][2] = 3;

                loadCharacterFile(1, "/ronaldo.cpf",
                        "/ronaldo.spr",
                        table, frames, false,
                        true);
                nextStage();
                break;
                
            case 3:
                nextStage();
                break;
                
            case 4:
            	try
                {                     
                     Thread.sleep(1000);
                 }
                 catch (InterruptedException e)
                 {
                     e.printStackTrace();
                 }
            	
            	finished = false;
            	nextScreen();
            break;
        }
    }

    public void nextStage()
    {
    	loadStep++;
    }

    public void loadMatch()
    {    	
		loadMode = 6;
		
    	System.gc();

    	try {
	        switch (loadStep) {
	            case 0:
	                nextStage();
	                break;
	                
	            case 1:
	                currentLevel = levelKind();
	                
	                if (sprites[2] == null) loadLevel(currentLevel, frameMap());
	                
	                loadedLevel = currentLevel;
	                
	                nextStage();
	                break;
	                
	            case 2:
	                nextStage();
	                break;

	            case 3:
	            	frameTotal = menuIndex;
	                
	                onProgress(currentLevel);
	                
	                nextStage();
	                break; 
	                
	            case 4:	                
	                if (resources[1] == null) resources[1] = loadResource("/ball.cpf", false);
	                nextStage();
	                System.gc();
	                break; 
	                
	            case 5:
	                if (resources[0] == null) goalImage = Image.createImage("/goalpost2.png");
	                nextStage();
	                break; 
	                
	            case 6:
	                nextStage();
	                break;
	                
	            case 7:
	                GameScreen.levelWidth = this.arena.getWidth();
	                GameScreen.levelHeight = this.arena.getHeight() + heightOffset;
	
	                System.gc();
	                
	                scrollX = 0;
	                scrollY = 0;
	                
	                nextStage();                            
	                
	                changeState(15);
	                	                
	                break;
	        }
    	} 
    	catch (Exception e)
    	{    	    
    	    e.printStackTrace();
    	}
    	
    	System.gc();
    }
   
    public static void initAwayParamsA()
    {
	    awayParams = new int[19];
	
	    awayParams[10] = 21;
	    awayParams[9] = 45;
	    awayParams[4] = toFixed(10);
	    awayParams[5] = toFixed(40);
	    awayParams[6] = toFixed(19);
	    awayParams[7] = toFixed(10);
	    awayParams[8] = toFixed(140);
	    awayParams[0] = toFixed(2);
	    awayParams[1] = toFixed(4);
	    awayParams[2] = toFixed(1);
	    awayParams[3] = toFixed(24);
	    awayParams[11] = toFixed(12);
	    awayParams[12] = 1;
	    awayParams[13] = toFixed(12);
	    awayParams[14] = 6;
	    awayParams[15] = 2;                                     
	    
	    awayParams[17] = 2162724;
	    awayParams[16] = 1966130;
	           
	    awayParams[18] = 1048599;
    }

    public static void initAwayParamsB()
    {
	    awayParams = new int[19];
	
	    awayParams[10] = 21;
	    awayParams[9] = 25;
	    awayParams[4] = toFixed(10);
	    awayParams[5] = toFixed(40);
	    awayParams[6] = toFixed(19);
	    awayParams[7] = toFixed(16);
	    awayParams[8] = toFixed(100);
	    awayParams[0] = toFixed(2);
	    awayParams[1] = toFixed(6);
	    awayParams[2] = toFixed(1);
	    awayParams[3] = toFixed(18);
	    awayParams[11] = toFixed(12);
	    awayParams[12] = 2;
	    awayParams[13] = toFixed(12);
	    awayParams[14] = 6;
	    awayParams[15] = 2;                                       
	    
	    awayParams[17] = 2162728;
	    awayParams[16] = 1507368;
	           
	    awayParams[18] = 917527;
    }    

    public static void initAwayParamsC()
    {
	    awayParams = new int[19];
	
	    awayParams[10] = 21;
	    awayParams[9] = 35;
	    awayParams[4] = toFixed(10);
	    awayParams[5] = toFixed(40);
	    awayParams[6] = toFixed(12);
	    awayParams[7] = toFixed(7);
	    awayParams[8] = toFixed(100);
	    awayParams[0] = toFixed(2);
	    awayParams[1] = toFixed(5);
	    awayParams[2] = toFixed(1);
	    awayParams[3] = toFixed(30);
	    awayParams[11] = toFixed(12);
	    awayParams[12] = 3;
	    awayParams[13] = toFixed(12);
	    awayParams[14] = 6;
	    awayParams[15] = 2;                                    
	    
	    awayParams[17] = 2621480;
	    awayParams[16] = 2359337;
	           
	    awayParams[18] = 0;
    }    
    
        
    public void startMatch() 
    {
        menuScroll = 0;
        currentLevel = levelKind();

        computerPlan = 0;
        matchClock = 0;  
        atHalfTime = false;       
               
        matchFinished = false;
        playStopped = false;
        
        matchPeriod = 0;
        homeKicks = 0;
        awayKicks = 0;
        ballFrame = 0;
        homePossessionMs = 0;
        awayPossessionMs = 0;
        
        if (hitTable == null) hitTable = new int[3];
        
        if (lastPath == null) lastPath = new int[3];        
        if (defaultPush == null) { defaultPush = new int[3]; 
        defaultPush[0] = 0;
        defaultPush[1] = 0;
        defaultPush[2] = toFixed(1); }
        
        if (passTargetPoint == null) { passTargetPoint = new int[3]; }
        if (ballCopy == null) ballCopy = new int[9];
        
        if (colorTable == null) colorTable = new int[3];
        if (moveFrames == null) moveFrames = new int[3];
        
        if (homePowerUp == null) homePowerUp = new int[4];
        if (awayPowerUp == null) awayPowerUp = new int[4];

        
        visibleWidth = Math.min(arena.getWidth(), 309);
        visibleHeight = Math.min(arena.getHeight(), 192);
        maxHealth = (visibleWidth >> 1) >> 1;
        
        matchFinished = false;
                
        if (homeParams == null) homeParams = loadIntArray("/rtat");
               
	    
	    
        if (opponentTable == "/gtat")
        {
            if (awayParams == null || loadedLevel != 1) initAwayParamsA();
        }

        else if (opponentTable == "/ftat")
        {
            if (awayParams == null || loadedLevel != 2) initAwayParamsC();
        }
        
        else if (opponentTable == "/dtat")
        {
            if (awayParams == null || loadedLevel != 3) initAwayParamsB();
        }        
               
        homeGoals = 0;
        awayGoals = 0;
        
        if (homeTeam == null) homeTeam = new int[5][22];
        if (awayTeam == null) awayTeam = new int[5][22];
        if (ball == null) ball = new int[13];
        if (points == null) loadPoints();

        initRegions();

        firstKickoff = (byte)Math.abs(System.currentTimeMillis() % 2);
                        
        kickOff(firstKickoff);
        
        if (homePassReach == -1) computePassReach((byte) 1); 
        if (awayPassReach == -1 || loadedLevel != currentLevel) computePassReach((byte) 0);

        loadProgress();
        
        deleteProgress();
    }
    
    
    public void placeKeepers()
    {
    	if (matchPeriod != 1)
    	{    		
    		homeGoalX = leftGoalX;
    		awayGoalX = rightGoalX;

    		homeTeam[4][15] = 1;
    		homeTeam[4][0] = toFixed(leftGoalX);
    		homeTeam[4][1] = toFixed(0xb9);
    		homeTeam[4][6] = toFixed(1);
            homeTeam[4][9] = 2;
            
    		awayTeam[4][15] = 0;
    		awayTeam[4][0] = toFixed(rightGoalX);
    		awayTeam[4][1] = toFixed(0xb9);
    		awayTeam[4][6] = toFixed(-1);
            awayTeam[4][9] = 2;
    	}               
    	else
    	{  		
    		awayGoalX = leftGoalX;
    		homeGoalX = rightGoalX;

    		awayTeam[4][15] = 1;
    		awayTeam[4][0] = toFixed(leftGoalX);
    		awayTeam[4][1] = toFixed(0xb9);
    		awayTeam[4][6] = toFixed(1);
            awayTeam[4][9] = 2;
            
            homeTeam[4][15] = 0;
            homeTeam[4][0] = toFixed(rightGoalX);
            homeTeam[4][1] = toFixed(0xb9);
            homeTeam[4][6] = toFixed(-1);
            homeTeam[4][9] = 2;
    	}    	
    }
    
    public void lineUp(byte role)
    {       
    	ownerTeam = role;
    	
        frameCounter2 = 0;
        selectedPlayer = 0;        
        ownerUnit = 0;
        
        byte oppositeRole = (byte) (role == 1 ? 0 : 1); 

        int[][] inHome = teamsFor(role);
        int[][] yAway = teamsFor(oppositeRole);

        for (int i = 0; i < inHome.length - 1; i++)
        {    
            if (yAway[4][15] == 0)
	        {
            	yAway[i][6] = toFixed(-1);
                inHome[i][6] = toFixed(1); 
                            
                yAway[i][0] = Math.max(yAway[i][18], toFixed(GameScreen.midX + (GameScreen.circleSize >> 1)));
                
                inHome[i][0] = Math.min(inHome[i][18], toFixed(GameScreen.midX - (GameScreen.circleSize >> 1)));
            }	 
            
            else
            {
                yAway[i][6] = toFixed(1);
                inHome[i][6] = toFixed(-1);
                                
                yAway[i][0] = Math.min(yAway[i][18], toFixed(GameScreen.midX - (GameScreen.circleSize >> 1)));
                
                inHome[i][0] = Math.max(inHome[i][18], toFixed(GameScreen.midX + (GameScreen.circleSize >> 1)));
	        }

            yAway[i][1] = yAway[i][19];
            inHome[i][1] = inHome[i][19];
        }


        // row 0 goes midway between the left and right bounds
        inHome[0][0] = toFixed(((GameScreen.pitchTopRightX - GameScreen.pitchTopLeftX >> 1) + GameScreen.pitchTopLeftX));
        inHome[0][1] = toFixed(goalCenterY);

        int[] normalizedBallDirection3 = null;
        
        awayPassTarget = -1;
        
        homePassTarget = -1;

        if (role == 0)
        {        	        
        	countdown = 3000;      	
        	
            int k = Math.abs((random.nextInt() % 3)) + 1;        	

            normalizedBallDirection3 = normalize(subtract(positionOf(inHome[k]),
                    positionOf(inHome[0])));
            
            awayPassTarget = (byte) k;
        }        
        else {            

            normalizedBallDirection3 = normalize(subtract(positionOf(inHome[1]),
                    positionOf(inHome[0])));

            homePassTarget = (byte)1;
        } 
        
        inHome[0][6] = normalizedBallDirection3[0];
        inHome[0][7] = normalizedBallDirection3[1];
        
        ball[9] = 1;

        updateBall();
    }
    
    public void kickOff(byte side) 
    {
    	scrollX = 0;
        scrollY = 0;
        
        goldCount = 0;        
        attackCount2 = 0;
        
        lastSide = facing;

        reset();

        placeKeepers();

    	lineUp(side);

        boardLocked = false;

        kickoffBallX = ballX();
        kickoffBallY = ballY();
        
        isConfirming = false;

        clampCamera();
    }
    
    
    public void initBuffers(){
    	
    	imageSets = new Image[1][];
    	
	      try {
                      
    	  	lineHeight = 16;
      		letterWidth = 5;
	    	      
	      } catch (Exception exc) {
	          exc.printStackTrace();
	      }	      
    }

    
    public static boolean isUp(byte p)
    {
    	return (p & 240) == 0x10;
    }

    public static boolean isDown(byte p)
    {
    	return (p & 240) == 0x20;
    }

    public static boolean isRight(byte p)
    {       
        return (p & 0x0f) == 1;
    }

    public static boolean isLeft(byte p)
    {
    	return (p & 0x0f) == 2;
    }

    public static byte markUp(byte p)
    {
    	return (byte) ((p & 0x0f) | 0x10);
    }

    public static byte markDown(byte p)
    {
    	return (byte) ((p & 0x0f) | 0x20);
    }

    public static byte markRight(byte p)
    {
    	return (byte) ((p & 0xf0) | 1);
    }

    public static byte markLeft(byte p)
    {
    	return (byte) ((p & 0xf0) | 2);
    }
    
    public static int sideOrder(byte role, byte kind)
    {
        
        if (role == 1)
        {	        
	        if (kind == 1)
	        {
	        	return 0;
	        }
	        else
	        {
	        	return 1;
	        }
        }
        else if (role == 0)
        {
        	return 2;
        }
        else
        {
        	return 0;
        }
    }

    // The sprite set a player is drawn and animated with
    public static int spriteSetOf(byte team, byte player)
    {
        return sideOrder(team, (byte) 1);
    }

    // Returns the number of rows in the side's team array
    public int teamSize(byte role)
    {
    	if (role == 1)
    	{
    		return homeTeam.length;
    	}
    	else if (role == 0)
    	{
    		return awayTeam.length;
    	}
    	else
    	{
    		return 0;
    	}
    }

    // Returns the team array for the side
    public int[][] teamsFor(byte role)
    {
    	if (role == 1)
    	{
    		return homeTeam;
    	}
    	else if (role == 0)
    	{
    		return awayTeam;
    	}
    	else
    	{
    		return null;
    	}
    }

    // Returns one row of the side's team array
    public static int[] teamRow(byte role, byte n)
    {
    	if (role == 1)
    	{
    		return homeTeam[n];
    	}
    	else if (role == 0)
    	{
    		return awayTeam[n];
    	}
    	else
    	{
    		return null;
    	}
    }

    // Returns one value of a row of the side's team array
    public static int teamValue(byte role, byte n, int index)
    {
    	if (role == 1)
    	{
    		return homeTeam[n][index];
    	}
    	else if (role == 0)
    	{
    		return awayTeam[n][index];
    	}
    	else
    	{
    		return 0;
    	}
    }

    // Returns a parameter for the side
    public static int teamParam(byte role, int index)
    {
    	if (role == 1)
    	{
    		if (index == 1)
    		{
    			return homeParams[index] - toFixed(2);
    		}
    		else
    		{
    			return homeParams[index];
    		}
    	}
    	else if (role == 0)
    	{
			return awayParams[index];
    	}
    	else
    	{
    		return 0;
    	}    	
    }

    public int teamX(byte role, byte n)
    {
    	return fromFixed(teamRow(role, n)[0]);
    }

    public int teamY(byte role, byte n)
    {
    	return fromFixed(teamRow(role, n)[1]);
    }

    public byte teamState(byte role, byte n)
    {
    	return (byte) teamRow(role, n)[9];
    }
    
    public byte teamFrame(byte role, byte n)
    {
    	return (byte) teamRow(role, n)[10];
    }

    public void setTeamFrame(byte role, byte n, int value)
    {
    	teamRow(role, n)[10] = value;
    }

    public void setTeamState(byte role, byte n, int val)
    {
    	teamRow(role, n)[9] = val;
    }

    public static byte directionBitsOf(int[] state)
    {    	
    	byte role = 0;
    	int[] heading = headingOf(state);
    	
        if (heading[0] >= 181)
        {        	
        	role = markRight(role);
        }
        else if (heading[0] <= -181)
        {
        	role = markLeft(role);
        }

        if (heading[1] >= 181)
        {
        	role = markDown(role);
        }
        else if (heading[1] <= -181)
        {        	
        	role = markUp(role);
        }   
        
        return role;
    }

    public byte slotDirectionBits(byte role, byte n)
    {
    	return directionBitsOf(teamRow(role, n));
    }
    
    public int ballX()
    {
    	return fromFixed(ball[0]);
    }

    public int teamAnimation(byte role, byte n)
    {
    	if (role == 1)
    	{
    		return homeTeam[n][13];
    	}
    	else
    	{
    		return awayTeam[n][13];
    	}
    }

    public int ballY()
    {
    	return fromFixed(ball[1]);
    }

    public int ballZ()
    {
    	return fromFixed(ball[2]);
    }

    public byte ballHoldFlag()
    {
    	return (byte) ball[9];
    }    

    public int playerWidth(byte role)
    {
    	return fromFixed(teamParam(role, 3));
    }
    
    public int playerHeight(byte role)
    {
    	return fromFixed(teamParam(role, 3));
    }
    
    public int ballWidth()
    {
    	return 3;
    }

    public int ballHeight()
    {
    	return ballWidth();
    }
    
    
    public void clearPath()
    {
    	lastPath[0] = 0;
        lastPath[1] = 0;
        lastPath[2] = 0;
    }

    // inserts pick into the list kept sorted by ascending cost
    public void insertDrawItem(int pick, int cost)
    {
		byte carry = -1;
		
        int carryCost = 1000;
        
		boolean inserted = false;

        for (int k = 0; k < drawOrder.length; k++)
        {
            if (inserted)
            {
            	byte tmpByte = drawOrder[k];
                int tmpCost = drawOrderY[k];
                
                drawOrder[k] = carry;
                drawOrderY[k] = carryCost;
                
                carry = tmpByte;
                carryCost = tmpCost;
            }

            if (cost < drawOrderY[k] && !inserted)
            {
            	carry = drawOrder[k];
            	carryCost = drawOrderY[k];
            	drawOrder[k] = (byte) pick;
            	drawOrderY[k] = cost;
            	
                inserted = true;
            }
        }
    }

    
    public void sortDrawOrder()
    {
        int maxX = 0, maxY = 0, w = 0, h = 0;        
        
        for (int k = 0; k < drawOrder.length; k++)
        {
        	drawOrder[k] = -1;
        	drawOrderY[k] = 1000;
        }
        
        insertDrawItem(0, ballY());
        maxX = Math.max(-cameraX - 10, 0);
        maxY = Math.max(-cameraY - 10, 0);
        w = visibleWidth + 20;
        h = visibleHeight + 20;
        
        for (byte n = 0; n < homeTeam.length; n++)
        {
            if (inRect(teamX((byte) 1, n), teamY((byte) 1, n), maxX, maxY,
                    w, h))
            {
                insertDrawItem(10 + n, teamY((byte) 1, n));
            }

            if (inRect(teamX((byte) 0, n), teamY((byte) 0, n), maxX, maxY,
                    w, h))
            {
                insertDrawItem(20 + n, teamY((byte) 0, n));
            }
        }
    }
    

    public byte mode;
    public boolean showHud;
    public String[] texts;
    public String[] labels;
    public boolean soundEnabled;
    public int selection;
    public byte menuItem;
    public byte option;
    public byte subState;
    public byte menuPage;
    public static int stateCode;
    public static int viewHeight;
    public int[] scratch;

    // Ball state: [0..2] position, [3..5] velocity, [6..8] direction, [9] 1 while a unit holds it
    public static boolean ballInGoal;
    public static int goalTicks;
    public static boolean homeScored;
    public static boolean dataLoaded = false;
    public static byte matchPeriod;
    public static boolean overTimeDue;
    public static boolean suddenDeathDue;
    public static boolean shootOutDue;
    public int level;
    public boolean bonusReady;
    public boolean bonusLocked;
    public long bonusStartMs;
    public int bestDistance;
    public int goalShake;
    public static int attackTimer;
    public static int attackStep;
    public static int bounceSpeed;
    public int bonusX;
    public int bonusY;
    public byte heldFacing;
    public boolean playStopped;
    public boolean flash;
    public String message;
    public boolean deflected;
    public boolean forceSave;
    public int deflectX;
    public boolean timeStop;
    public byte timeStopOwner;
    public int timeStopSlowdown;
    public boolean clockShown;
    public boolean goalBanner;

    public static boolean inRect(int px, int py, int x, int y, int w, int h) {
        return px >= x && px <= x + w && py >= y && py <= y + h;
    }

    public boolean hasBall(byte t, byte u) {
        return t == ownerTeam && ballHoldFlag() == 1 && ownerUnit == u;
    }

    public int[] refineRoute(byte team, byte unit, byte team2, int[] route) {
        int sum = (teamParam(team, 3) >> 1) + (teamParam(team2, 3) >> 1), length2 = teamSize(team2), t, l;
        byte e;
        int[] vector;
        l = teamValue(team, unit, 9);
        // push the route away from every overlapping unit of team2
        for (e = 0; e < length2; e++) {
            if (team != team2 || unit != e) {
                vector = subtract(route, positionOf(teamRow(team2, e)));
                t = vecLength(vector);
                if (t < sum) {
                    if (l != 3 || e == 4) {
                        route = add(route, clampLength(vector, sum - t));
                    } else {
                        if (teamValue(team, unit, 2) <= 0 && team != 1) {
                            teamRow(team, unit)[11] = 0;
                        }
                        else {
                            if (teamValue(team2, e, 9) != 4 && teamValue(team2, e, 9) != 3) {
                            	knockDown(team2, e, team);
                            }
                            if (hasBall(team2, e)) {
                            	takeBall(team, unit);
                            }
                        }
                    }
                }
            }
        }
        return route;
    }

    public int[] computeMoves(byte team, byte unit) {
        int teamsize;
        int[] base, route;
        teamsize = (teamParam(team, 3) >> 1) + (teamParam((byte) 1, 3) >> 1);
        base = teamRow(team, unit);
        route = velocityOf(base);
        if ((timeStopOwner >> 4) != team && timeStop) {
            route = clampLength(route, toFixed(Math.max(0, fromFixed(vecLength(route)) - timeStopSlowdown)));
        }
        route = add(positionOf(base), route);
        if (bonusPending) {
            if (team == 1 && unit == selectedPlayer) {
                if (isBetween(teamX(team, unit), bonusX - 10, bonusX + 10) && isBetween(teamY(team, unit), bonusY - 10, bonusY + 10)) {
                    bonusReady = true;
                    bonusLocked = true;
                    bonusPending = false;
                    bonusStartMs = System.currentTimeMillis();
                    activatePowerUp((byte) 1, selectedPlayer, (byte) 3);
                }
            }
        }
        route = refineRoute(team, unit, (byte) 1, route);
        route = refineRoute(team, unit, (byte) 0, route);
        return route;
    }

    public byte findBestSlot(byte team) {
        int yCur, yNext, teamSize;
        byte u, rp, besty;
        teamSize = teamSize(team);
        besty = -1;
        rp = 0;
        while (rp < teamSize - 1) {
            yCur = distanceScore(team, rp);
            if (teamValue(team, rp, 9) != 4 && yCur != -1) {
                besty = rp;
                bestDistance = yCur;
                for (u = (byte) (rp + 1); u < teamSize - 1; u++) {
                    yNext = distanceScore(team, u);
                    if (teamValue(team, u, 9) != 4 && yNext != -1 && yNext < yCur) {
                        break;
                    }
                }
                rp = u;
                continue;
            }
            rp++;
        }
        return besty;
    }

    public int distanceScore(byte team, byte unit) {
        int[] selfActor, otherActor, other;
        selfActor = teamRow(team, unit);
        if (ball[9] == 1) {
            other = teamRow(ownerTeam, ownerUnit);
        } else {
            other = ball;
        }
        if (isClear(positionOf(other), headingOf(other), positionOf(selfActor))) {
            return -1;
        }
        otherActor = subtract(positionOf(selfActor), positionOf(other));
        otherActor = cross(otherActor, headingOf(other));
        return vecLength(otherActor);
    }

    public void takeBall(byte team, byte unit) {
        int dSum;

        if (unit == 4) {
            dSum = Math.abs((int) (System.currentTimeMillis() % 100L));
            if (dSum < 15 - teamParam(team, 15)) {
                dSum = 1;
            } else if (dSum < teamParam(team, 15) * 10) {
            	dSum = 2;
            } else {
            	dSum = 0;
            }
            if (forceSave) {
                forceSave = false;
                dSum = 2;
            }
            switch (dSum) {
            case 0:
                if (!ballInGoal) {
                    deflected = true;
                    deflectX = teamX(team, (byte) 4);
                    updateBall();
                    return;
                }
                countdown = 5000L;
                break;
            case 1: return;
            case 2: countdown = 5000L; break;
            default: break;
            }
        }
        penaltyKicked = false;
        if (ownerTeam != team) {
            attackTimer = 0;
            attackStep = 0;
            if (team == 0) {
                if (unit == 4) {
                    heldFacing = facing;
                }
                computerPlan = Math.abs((random.nextInt() % 3));
                resetTargets();
            }
        }
        ownerTeam = team;
        ownerUnit = unit;
        ball[9] = 1;
        if (team == 1) {
            setSelectedUnit(ownerUnit);
        }
        if (team == 0) {
            if (selectedPlayer != findNearestUnit((byte) 1))
            {
                arena.marginX = 48;
                arena.marginY = 48;
                handleMatchInput();
            }
        }
        awayPassTarget = -1;
        homePassTarget = -1;
        updateBall();
    }

    public boolean isInRange(byte team, int x, int y) {
        if (teamRow(team, (byte) 4)[15] == 0) {
            return isInRightBox(x, y);
        }
        return isInLeftBox(x, y);
    }

    public byte keeperCatch(byte team) {
        int acm, ax, ay, w, h;
        int[] vcBase, vcCurrent;
        if (!isInRange(team, ballX(), ballY())) {
            return -1;
        }
        acm = (teamParam(team, 3) >> 1) + (toFixed(ballWidth()) >> 1);
        vcBase = teamRow(team, (byte) 4);
        vcCurrent = positionOf(ball);
        vcCurrent[2] = 0;
        if (teamState(team, (byte) 4) == 5 && vcBase[10] >= 1) {
            // the diving keeper covers a box packed as width << 16 | height
            if (vcBase[7] < 0) {
                w = teamParam(team, 16) >> 16;
                h = teamParam(team, 16) & 0xffff;
                ay = teamY(team, (byte) 4) - h;
            } else {
                w = teamParam(team, 17) >> 16;
                h = teamParam(team, 17) & 0xffff;
                ay = teamY(team, (byte) 4);
            }
            ax = teamX(team, (byte) 4) - w;
            if (inRect(ballX(), ballY(), ax, ay, w, h)) {
            	takeBall(team, (byte) 4); return 4;
            }
        } else {
            if (vecLength(subtract(vcCurrent, positionOf(vcBase))) < acm && ball[2] < toFixed(40))
            {
            	takeBall(team, (byte) 4); return 4;
            }
        }
        return -1;
    }

    public byte pickUpBall(byte team) {
        int reach, teamSize;
        int[] vcCurrent;
        reach = ((teamParam(team, 3) >> 1) + (toFixed(ballWidth()) >> 1));
        teamSize = teamSize(team);
        vcCurrent = positionOf(ball);
        vcCurrent[2] = 0;
        for (byte i = 0; i < teamSize - 1; i++) {
            if (teamValue(team, i, 9) != 4 &&
                    vecLength(subtract(vcCurrent, positionOf(teamRow(team, i)))) < reach) {
            	takeBall(team, i); return i;
            }
        }
        return keeperCatch(team);
    }

    public void checkBallPickup() {
        if (pickUpBall((byte) 1) != -1) {
            return;
        }
        pickUpBall((byte) 0);
    }

    public void ballToKeeper() {
        int[] vcBase, vcCurrent;
        vcBase = teamRow(ownerTeam, ownerUnit);
        if (teamState(ownerTeam, ownerUnit) != 5) {
            vcCurrent = positionOf(vcBase);
            if (vcBase[15] == 1) {
                vcCurrent[0] += teamParam(ownerTeam, 3) >> 1;
            } else {
                vcCurrent[0] -= teamParam(ownerTeam, 3) >> 1;
            }
            vcCurrent[2] = toFixed(5);
            ball[0] = vcCurrent[0];
            ball[1] = vcCurrent[1];
            ball[2] = vcCurrent[2];
        }
    }

    public void ballToOwner() {
        int sum;
        int[] vcBase, vcCurrent;
        bounceSpeed = 0;
        ball[6] = teamRow(ownerTeam, ownerUnit)[6];
        ball[7] = teamRow(ownerTeam, ownerUnit)[7];
        ball[8] = 0;
        ball[3] = 0;
        ball[4] = 0;
        ball[5] = 0;
        if (ownerUnit != 4) {
            vcBase = teamRow(ownerTeam, ownerUnit);
            sum = ((teamParam(ownerTeam, 3) >> 1) + (toFixed(ballWidth()) >> 1));
            vcCurrent = add(positionOf(vcBase), scale(headingOf(vcBase), sum));
            if (isDown(slotDirectionBits(ownerTeam, ownerUnit))) {
                vcCurrent[1] -= toFixed(ballWidth()) >> 1;
            }
            ball[0] = vcCurrent[0];
            ball[1] = vcCurrent[1];
            ball[2] = 0;
        } else {
            ballToKeeper();
        }
    }

    public void updateBall() {
        int sum, dRaw, radius;
        int[] vcBase, vcCurrent, vcOther;
        if (ball[9] == 1) {
            ballToOwner();
        } else {
            vcBase = velocityOf(ball);
            vcCurrent = new int[]{vcBase[0], vcBase[1], 0};
            sum = vecLength(vcCurrent);
            // friction while the ball rolls along its direction
            if (fromFixed(sum) != 0 && dot(vcCurrent, headingOf(ball)) >= 0) {
                vcOther = scale(normalize(vcCurrent), -13 * 10);
                vcBase[0] += vcOther[0];
                vcBase[1] += vcOther[1];
                vcBase[2] -= bounceSpeed;
            } else {
                vcBase[0] = 0;
                vcBase[1] = 0;
                vcBase[2] = 0;
            }
            vcCurrent = add(positionOf(ball), vcBase);
            radius = fromFixed(toFixed(ballWidth()) >> 1);
            if (fromFixed(vcCurrent[1]) <= GameScreen.pitchTop + radius) {
                vcCurrent[1] = toFixed(GameScreen.pitchTop + radius);
                vcCurrent[2] = 0;
                vcBase[0] = 0;
                vcBase[1] = 0;
                vcBase[2] = 0;
            } else if (fromFixed(vcCurrent[1]) >= GameScreen.pitchBottom - radius) {
                vcCurrent[1] = toFixed(GameScreen.pitchBottom - radius);
                vcCurrent[2] = 0;
                vcBase[0] = 0;
                vcBase[1] = 0;
                vcBase[2] = 0;
            }
            if (deflected && !ballInGoal) {
                vcOther = headingOf(ball);
                vcBase[0] = -vcBase[0]/3;
                vcBase[1] = vcBase[1]/3;
                vcOther[0] = -vcOther[0];
                vcCurrent[0] = toFixed(ballX() + fromFixed(vcBase[0]));
                vcCurrent[1] = toFixed(ballY() + fromFixed(vcBase[1]));
                vcCurrent[2] = 0;
                ball[6] = vcOther[0];
            } else if (fromFixed(vcCurrent[0]) <= GameScreen.pitchTopLeftX + radius) {
                dRaw = interpolate(GameScreen.pitchTopLeftX, GameScreen.pitchTop, GameScreen.pitchBottomLeftX, GameScreen.pitchBottom, fromFixed(vcCurrent[1]));
                if (fromFixed(vcCurrent[0]) <= dRaw + radius) {
                    if (!ballInGoal) {
                        vcBase[0] = 0;
                        vcBase[1] = 0;
                        vcBase[2] = 0;
                        vcCurrent[0] = toFixed(dRaw + radius);
                        vcCurrent[2] = 0;
                    } else {
                        // keep the ball inside the goal
                        vcCurrent[0] = Math.max(vcCurrent[0], toFixed(GameScreen.pitchBottomLeftX - 10));
                        dRaw = GameScreen.goalMouthTop + radius + 15;
                        vcCurrent[2] = 0;
                        if (fromFixed(vcCurrent[1]) < dRaw) {
                            vcCurrent[1] = toFixed(dRaw);
                        } else if (fromFixed(vcCurrent[1]) > GameScreen.goalMouthBottom - radius) {
                            vcCurrent[1] = toFixed(GameScreen.goalMouthBottom - radius);
                        }
                    }
                }
            } else if (fromFixed(vcCurrent[0]) >= GameScreen.pitchTopRightX - radius) {
                dRaw = interpolate(GameScreen.pitchTopRightX, GameScreen.pitchTop,
                        GameScreen.pitchBottomRightX, GameScreen.pitchBottom,
                        fromFixed(vcCurrent[1]));
                if (fromFixed(vcCurrent[0]) >= dRaw - radius) {
                    if (!ballInGoal) {
                        vcBase[0] = 0;
                        vcBase[1] = 0;
                        vcBase[2] = 0;
                        vcCurrent[0] = toFixed(dRaw - radius);
                        vcCurrent[2] = 0;
                    } else {
                        vcCurrent[0] = Math.min(vcCurrent[0], toFixed(GameScreen.pitchBottomRightX + 10));
                        dRaw = GameScreen.goalMouthTop + radius + 15;
                        vcCurrent[2] = 0;
                        if (fromFixed(vcCurrent[1]) < dRaw) {
                            vcCurrent[1] = toFixed(dRaw);
                        } else if (fromFixed(vcCurrent[1]) > GameScreen.goalMouthBottom - radius) {
                            vcCurrent[1] = toFixed(GameScreen.goalMouthBottom - radius);
                        }
                    }
                }
            }
            if (ballInGoal) {
                vcBase = scale(headingOf(ball), toFixed(7));
            }
            ball[3] = vcBase[0];
            ball[4] = vcBase[1];
            ball[5] = vcBase[2];
            ball[0] = vcCurrent[0];
            ball[1] = vcCurrent[1];
            ball[2] = vcCurrent[2];
            // bounce on the ground
            if (ball[2] < 0) {
                ball[2] = 0;
                if (fromFixed(sum) == 0) {
                    ball[5] = 0;
                } else {
                    ball[5] = fixedMul(bounceSpeed, toFixed(5));
                    bounceSpeed -= 70;
                }
            }
            if (fromFixed(sum) == 0) {
                ball[2] = 0;
            }
        }
    }

    public void checkGoal() {
        int u00, u01, s;

        if (ball[9] == 1 && ownerUnit == 4) {
            return;
        }

        if (deflected) { deflected = false; return; }

        u00 = interpolate(GameScreen.pitchTopLeftX, GameScreen.pitchTop, GameScreen.pitchBottomLeftX, GameScreen.pitchBottom, ballY());
        u01 = interpolate(GameScreen.pitchTopRightX, GameScreen.pitchTop, GameScreen.pitchBottomRightX, GameScreen.pitchBottom, ballY());
        s = fromFixed(toFixed(ballWidth())) >> 1;

        if (ballX() <= u00 + s) {
            if (isBetween(ballY(), GameScreen.goalMouthTop + s, GameScreen.goalMouthBottom - s) && ballZ() <= 25) {
                if (matchPeriod != 1) {
                    homeScored = false;
                    awayGoals++;
                } else {
                    homeScored = true;
                    homeGoals++;
                }
                ballInGoal = true;
                goalBanner = true;
                countdown = 5000L;
                goalShake = 2;
                goalTicks = 0;
                playStopped = true;
                return;
            }
            return;
        }
        if (ballX() >= u01 - s) {
            if (isBetween(ballY(), GameScreen.goalMouthTop + s, GameScreen.goalMouthBottom - s) && ballZ() <= 25)
            {
                if (matchPeriod != 1) {
                    homeScored = true;
                    homeGoals++;
                } else {
                    homeScored = false;
                    awayGoals++;
                }
                goalShake = 2;
                ballInGoal = true;
                goalBanner = true;
                goalTicks = 0;
                countdown = 5000L;
                playStopped = true;
                return;
            }
            return;
        }
    }

    public byte findNearestUnit(byte team) {
        int e, dCur;
        byte i, next, best;
        best = -1;
        e = teamSize(team);
        i = 0;
        while (i < e - 1) {
            if (teamValue(team, i, 9) != 4 && !hasBall(team, i)) {
                dCur = ((teamX(team, i) - ballX()) * (teamX(team, i) - ballX()) +
                        (teamY(team, i) - ballY()) * (teamY(team, i) - ballY()));
                if (dCur >= 0) {
                    best = i;
                    // skip to the next available unit that is closer
                    for (next = (byte) (i + 1); next < e - 1 && (teamValue(team, next, 9) == 4 || hasBall(team, next)
                            || dCur <= (teamX(team, next) - ballX()) * (teamX(team, next) - ballX())
                            + (teamY(team, next) - ballY()) * (teamY(team, next) - ballY())); next++) {
                    }
                    i = next;
                }
                continue;
            }
            i++;
        }
        return best;
    }

    public byte findNearestFree(byte team) {
        int e, dCur;
        byte i, next, best;
        best = -1;
        e = teamSize(team);
        i = 0;
        while (i < e - 1) {
            if (teamValue(team, i, 9) != 4 &&
                    (team != 1 || selectedPlayer != i) && !hasBall(team, i)) {
                dCur = ((teamX(team, i) - ballX()) * (teamX(team, i) - ballX()) +
                        (teamY(team, i) - ballY()) * (teamY(team, i) - ballY()));
                if (dCur >= 0) {
                    best = i;
                    // skip to the next available unit that is closer
                    for (next = (byte) (i + 1); next < e - 1 && (teamValue(team, next, 9) == 4 || team == 1 && selectedPlayer == next
                            || hasBall(team, next)
                            || dCur <= (teamX(team, next) - ballX()) * (teamX(team, next) - ballX())
                            + (teamY(team, next) - ballY()) * (teamY(team, next) - ballY())); next++) {
                    }
                    i = next;
                }
                continue;
            }
            i++;
        }
        return best;
    }

    public void selectNearestUnit() {
        byte e = findNearestFree((byte) 1);
        if (e == -1) {
            e = 0;
        }
        setSelectedUnit(e);
    }

    public void setSelectedUnit(byte newIndex) {
        if (newIndex != -1 && selectedPlayer != newIndex) {
            if (homeTeam[selectedPlayer][21] != 0 &&
                    homePowerUp[0] == 1) {
                homeTeam[newIndex][21] = homeTeam[selectedPlayer][21];
                homeTeam[selectedPlayer][21] = 0;
            }
            applyInput((byte) 1, selectedPlayer, (byte) 0);
            selectedPlayer = newIndex;
            applyInput((byte) 1, selectedPlayer, (byte) 0);
        }
    }

    public void chaseOwner(byte team, byte unit) {
        int[] owner = teamRow(ownerTeam, ownerUnit);
        int[] self = teamRow(team, unit);
        if (team == 0 && vecLength(subtract(positionOf(self), positionOf(owner))) < toFixed(25)) {
            if (self[12] == 0) {
                tackle(team, unit);
                if (!chance(teamParam(team, 14)) && !timeStop) {
                    self[2] = -1;
                    self[12] = teamParam(team, 9);
                } else {
                    self[2] = 1;
                }
            }
        } else {
            moveTowardsPlayer(team, unit, ownerTeam, ownerUnit);
        }
    }

    public boolean checkMatchEnd() {
        if (homeGoals != awayGoals) {
            matchFinished = true;
            countdown = 3000L;
            return true;
        }
        return false;
    }

    public void updateMatch() {
        if (!matchFinished && !atHalfTime && !overTimeDue && !shootOutDue && !suddenDeathDue) {
            if (matchPeriod >= 3) {
                followTarget();
                updateShootOut(ownerTeam);
                return;
            }
            if (timeStop && timeStopSlowdown != 10) {
                timeStopSlowdown++;
            }
            updatePowerUp((byte) 1);
            updatePowerUp((byte) 0);
            if (selectedPlayer != 4) {
                updatePlayer((byte) 1, selectedPlayer);
            } else {
                think((byte) 1);
            }
            if (ownerTeam == 1) {
                updateAttack();
            } else {
                updateDefense();
            }
            moveUnits();
            if (!ballInGoal) {
                checkTackles((byte) 1);
                checkTackles((byte) 0);
                checkGoal();
            }
            if (ballHoldFlag() == 0 && !ballInGoal) {
                checkBallPickup();
            }
            updateBall();
            followTarget();
            // offer a bonus when the player is two goals behind
            if (!bonusPending && awayGoals - homeGoals >= 2 && !bonusLocked) {
                bonusPending = true;
                bonusX = GameScreen.midX;
                bonusY = goalCenterY;
            }
            if (inPlay) {
                long step;
                if (matchPeriod == 2 && matchClock + frameDelta >= matchDuration * 2L / 3L || matchPeriod != 2 && matchClock + frameDelta >= matchDuration) {
                    if (matchPeriod == 2) {
                        step = matchDuration * 2L / 3L - matchClock;
                        matchClock = matchDuration * 2L / 3L;
                    } else {
                        step = matchDuration - matchClock;
                        matchClock = matchDuration;
                    }
                    matchPeriod++;
                    if (matchPeriod == 1) {
                        matchClock = 0L;
                        atHalfTime = true;
                        playStopped = true;
                        clockShown = false;
                    }
                    if (matchPeriod == 2) {
                        if (!checkMatchEnd()) {
                            matchClock = 180000L;
                            overTimeDue = true;
                            playStopped = true;
                            clockShown = false;
                        } else {
                            matchClock = 180000L;
                        }
                    }
                    if (matchPeriod == 3 && !checkMatchEnd()) {
                        shootOutDue = true; playStopped = true; attackCount2 = 0; moveCount = 0;
                    }
                } else {
                    matchClock += frameDelta;
                    step = frameDelta;
                }
                addPossessionTime(step);
            }
            return;
        }
    }

    // the player's team has the ball: it attacks, the computer's team defends
    public void updateAttack() {
        updateHomeAttack();
        updateDefendingTeam();
    }

    // the computer's team has the ball: it follows its plan, the player's team defends
    public void updateDefense() {
        planTactics();
        updateDefendingTeam();
    }

    // the keepers the player does not steer, then every animation
    public void moveUnits() {
        think((byte) 0);
        if (selectedPlayer != 4) {
            think((byte) 1);
        }
        animateAll();
    }

    // a sliding tackle that reaches the man on the ball knocks him down and wins it
    public void checkTackles(byte team) {
        for (byte unit = 0; unit < teamSize(team) - 1; unit++) {
            if (ballHoldFlag() == 1 && ownerTeam != team && teamState(team, unit) == 3
                    && findCollision(team, unit, ownerTeam, toFixed(12)) && lastCollision == (ownerTeam << 4 | ownerUnit)) {
                knockDown(ownerTeam, ownerUnit, team);
                takeBall(team, unit);
            }
        }
    }

    public void addPossessionTime(long delta) {
        if (ownerTeam == 1) {
            homePossessionMs += delta;
        } else if (ownerTeam == 0) {
            awayPossessionMs += delta;
        }
    }

    private boolean isInLeftBox(int x, int y) {
        if (x > GameScreen.leftBoxTopX) {
            return false;
        }
        if (!isBetween(y, GameScreen.penaltyBoxTop + 10, GameScreen.penaltyBoxBottom - 10)) {
            return false;
        }
        if (x <= interpolate(GameScreen.leftBoxBottomX, GameScreen.penaltyBoxBottom, GameScreen.leftBoxTopX, GameScreen.penaltyBoxTop, y)) {
            return true;
        }
        return false;
    }

    private boolean isInRightBox(int x, int y) {
        if (x < GameScreen.rightBoxBottomX) {
            return false;
        }
        if (!isBetween(y, GameScreen.penaltyBoxTop + 10, GameScreen.penaltyBoxBottom - 10)) {
            return false;
        }
        if (x >= interpolate(GameScreen.rightBoxBottomX, GameScreen.penaltyBoxBottom, GameScreen.rightBoxTopX, GameScreen.penaltyBoxTop, y)) {
            return true;
        }
        return false;
    }

    public final boolean loadProgress() {
        RecordStore rms;
        ByteArrayInputStream bais;
        DataInputStream dis;
        byte[] data;

        try {
            rms = RecordStore.openRecordStore("cruf_game", true);
            if (rms.getNumRecords() <= 0) {
                rms.closeRecordStore();
                return false;
            }

            data = new byte[rms.getRecordSize(1)];
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);

            rms.getRecord(1, data, 0);

            savedInCup = false;

            awayGoals = dis.readInt();
            homeGoals = dis.readInt();
            matchPeriod = dis.readByte();
            matchClock = dis.readLong();
            level = dis.readInt();
            savedInCup = dis.readBoolean();
            menuIndex = level - 1;

            dis.close();
            dis = null;
            bais.close();
            bais = null;
            data = null;
            rms.closeRecordStore();
            rms = null;

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteProgress() {
        try {
            RecordStore.deleteRecordStore("cruf_game");
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    public boolean saveProgress() {
        RecordStore rms = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            rms = RecordStore.openRecordStore("cruf_game", true);

            dos.writeInt(awayGoals);
            dos.writeInt(homeGoals);
            dos.writeByte(matchPeriod);
            dos.writeLong(matchClock);
            dos.writeInt(currentLevel);
            dos.writeBoolean(cupMode);

            dos.flush();
            byte[] data = baos.toByteArray();

            if (rms.getNumRecords() > 0) {
                rms.setRecord(1, data, 0, data.length);
            } else {
                rms.addRecord(data, 0, data.length);
            }

            baos.reset();
            dos.close();
            dos = null;
            baos.close();
            baos = null;
            rms.closeRecordStore();
            rms = null;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public boolean checked;

    public static boolean isReady = false;


    public byte menuRow;


    public byte cycleIndex;

    public static int turnCount;
    public static int[] tempVec;
    public static boolean inPlay;
    public static boolean kickoffPrompt = false;
    public static byte firstKickoff;
    public static int aiCooldown;
    public int moveCount;
    public static byte angleMode; // steering direction flag: 0x10 or 0x20
    public boolean penaltyOver;
    public boolean nextPenaltyDue;
    public boolean penaltySetUp;
    public long elapsedTicks;
    public boolean enteringScore;
    public int digitCount;

    public void steerPenaltyTaker(byte side) {
        if (side != 1) return;
        int[] pos = homeTeam[1];
        int[] loc = headingOf(pos);
        if (loc[1] > 215) { lastPath[0]=90; lastPath[1]=0; angleMode=0x10; }
        else if (loc[1] < -215) { lastPath[0]=90; lastPath[1]=0; angleMode=0x20; }
        else if (loc[0] >= 240){
            if (angleMode==0x20) { lastPath[1]=90; lastPath[0]=0; }
            else { lastPath[1]=-90; lastPath[0]=0; }
        }
        int[] next = normalize(add(lastPath, loc));
        homeTeam[1][6]=next[0]; homeTeam[1][7]=next[1]; homeTeam[1][10]=0;
        updateBall();
    }

    public void updateShootOut(byte side) {
        if (!inPlay) return;
        if (penaltyKicked) {
            updateBall();
            checkBallPickup();
            checkGoal();
            if (ballInGoal) return;
        }
        if (hasBall((byte)0, (byte)4)) { playStopped=true; penaltyOver=true; return; }
        if (hasBall((byte)1, (byte)4)) { playStopped=true; penaltyOver=true; return; }
        if (ball[3]==0 && ball[4]==0 && ball[5]==0 && penaltyKicked) {
            playStopped=true; penaltyOver=true;
            ownerTeam = (side==1) ? (byte)0 : (byte)1;
            return;
        }
        if (side == 1) {
            if (!penaltyKicked) steerPenaltyTaker((byte)1);
            updateShootOutKeeper();
        } else {
            if (countdown < 0) {
                if (!penaltyKicked) {
                    int mid2 = fromFixed(toFixed(ballWidth())) >> 1;
                    int coin = Math.abs(random.nextInt()%2);
                    awayTeam[1][8]=0;
                    if (coin==0) {
                        int ly = GameScreen.aimTopY + mid2;
                        int lx = interpolate(GameScreen.pitchTopLeftX,GameScreen.pitchTop,GameScreen.pitchBottomLeftX,GameScreen.pitchBottom, ly);
                        int[] v = normalize(subtract(new int[]{toFixed(lx),toFixed(ly),0}, positionOf(awayTeam[1])));
                        awayTeam[1][6]=v[0]; awayTeam[1][7]=v[1];
                    } else {
                        int ly = GameScreen.aimBottomY - mid2;
                        int lx = interpolate(GameScreen.pitchTopLeftX,GameScreen.pitchTop,GameScreen.pitchBottomLeftX,GameScreen.pitchBottom, ly);
                        int[] v = normalize(subtract(new int[]{toFixed(lx),toFixed(ly),0}, positionOf(awayTeam[1])));
                        awayTeam[1][6]=v[0]; awayTeam[1][7]=v[1];
                    }
                    kickBall((byte)0,(byte)1);
                    moveCount++;
                    penaltyKicked = true;
                }
            } else {
                countdown -= frameDelta;
            }
            updateKeeper((byte)1);
        }
    }

    public void updateShootOutKeeper() {
        if (aiCooldown > 5) {
            aiCooldown = 0;
            if (!penaltyKicked) {
                int py = GameScreen.aimTopY + Math.abs(random.nextInt()%(GameScreen.aimBottomY - GameScreen.aimTopY));
                int px = interpolate(GameScreen.pitchTopRightX,GameScreen.pitchTop,GameScreen.pitchBottomRightX,GameScreen.pitchBottom, py);
                awayTeam[4][0]=toFixed(px); awayTeam[4][1]=toFixed(py);
            } else {
                if (awayTeam[4][9]!=4) {
                    awayTeam[4][9]=4; awayTeam[4][10]=0;
                    if (Math.abs(random.nextInt()%2)==0) awayTeam[4][7]=toFixed(-1);
                    else awayTeam[4][7]=toFixed(1);
                } else {
                    if (!boardLocked) {
                        int bvy = teamY((byte)0,(byte)4);
                        if (awayTeam[4][7]==toFixed(-1)) bvy-=3;
                        else bvy+=3;
                        int bvx = interpolate(GameScreen.pitchTopRightX,GameScreen.pitchTop,GameScreen.pitchBottomRightX,GameScreen.pitchBottom,bvy);
                        awayTeam[4][0]=toFixed(bvx); awayTeam[4][1]=toFixed(bvy);
                    }
                }
            }
        } else {
            aiCooldown++;
        }
    }

    public void setUpPenalty(byte mode) {
        reset();
        ownerTeam = mode;
        firstKickoff   = mode;
        ballInGoal = false;
        goalBanner  = false;
        ball[9] = 1;
        ball[3] = 0;
        ball[4] = 0;
        ball[5] = 0;
        penaltyKicked = false;
        ball[1]   = toFixed(goalCenterY);
        ball[2]  = 0;
        if (mode == 0) { countdown = 8000; }
        else { aiCooldown=0; angleMode=0x20; lastPath[0]=0; lastPath[1]=30; lastPath[2]=0; }
        if (mode == 1) {
            selectedPlayer = 1;
            ball[0]=toFixed(GameScreen.rightBoxBottomX);
            homeTeam[1][0]=toFixed(GameScreen.rightBoxTopX - 20); homeTeam[1][1]=toFixed(goalCenterY);
            homeTeam[1][6]=toFixed(1); homeTeam[1][7]=0; homeTeam[1][8]=0;
            homeTeam[1][3]=0; homeTeam[1][4]=0; homeTeam[1][5]=0;
            homeTeam[1][9]=2; homeTeam[1][10]=0;
            awayTeam[4][0]=toFixed(rightGoalX); awayTeam[4][1]=toFixed(goalCenterY);
            awayTeam[4][6]=toFixed(-1); awayTeam[4][9]=2; awayTeam[4][10]=0;
        } else {
            selectedPlayer = 4;
            ball[0]=toFixed(GameScreen.leftBoxBottomX);
            awayTeam[1][0]=toFixed(GameScreen.leftBoxTopX + 20); awayTeam[1][1]=toFixed(goalCenterY);
            awayTeam[1][6]=toFixed(-1); awayTeam[1][7]=0; awayTeam[1][8]=0;
            awayTeam[1][3]=0; awayTeam[1][4]=0; awayTeam[1][5]=0;
            awayTeam[1][9]=2; awayTeam[1][10]=0;
            homeTeam[4][0]=toFixed(leftGoalX); homeTeam[4][1]=toFixed(goalCenterY);
            homeTeam[4][6]=toFixed(1); homeTeam[4][9]=2; homeTeam[4][10]=0;
        }
        kickoffBallX=ballX();
        kickoffBallY=ballY();
        ownerUnit=1;
        clampCamera();
        updateBall();
        boardLocked = false;
        resetAnimationDelays();
    }

    public void restartAfterGoal() {
        if (matchPeriod >= 3) {
            ownerTeam = homeScored ? (byte)0 : (byte)1;
            nextPenaltyDue = true;
        } else {
            kickOff(homeScored ? (byte)0 : (byte)1);
            playStopped = false;
        }
        ballInGoal = false;
        goalBanner = false;
    }

    // a cup leg is over: its bonus and its saved match go
    public void cupCleanup() {
        clearHeldKeys();
        deleteProgress();
    }

    public void clearHeldKeys() {
        bonusReady  = false;
        bonusLocked = false;
        bonusPending  = false;
    }

    public void handleStoppage() {
        if (ballInGoal && countdown <= 0) restartAfterGoal();

        if (this.pressedKey != GameScreen.FIRE && this.pressedKey != GameScreen.SOFT_LEFT &&
            this.pressedKey != GameScreen.KEY_NUM5 &&
            this.lastKeyCode != GameScreen.SOFT_LEFT) {
            this.releasedKey = 0; this.pressedKey = 0; inPlay = false;
            return;
        }
        if (atHalfTime) {
            homePowerUps = 2; awayPowerUps = 2; homePowerUp[3]=0; initRegions();
            kickOff(firstKickoff==1 ? (byte)0 : (byte)1); atHalfTime=false;
            playStopped = false; matchClock = 0;
            clearHeldKeys();
        } else if (overTimeDue) {
            homePowerUps = 2; awayPowerUps = 2; homePowerUp[3]=0; initRegions();
            overTimeDue=false; kickOff(firstKickoff); playStopped=false; matchClock=0;
            clearHeldKeys();
        } else if (suddenDeathDue) { suddenDeathDue=false; penaltySetUp=true; setUpPenalty((byte)0); }
        else if (shootOutDue)  { shootOutDue=false; penaltySetUp=true; setUpPenalty((byte)0); }
        else if (ballInGoal) { restartAfterGoal(); }
        else if (penaltyOver) {
            penaltyOver = false;
            ownerTeam = (ownerTeam == 1) ? (byte)1 : (byte)0;
            nextPenaltyDue = true;
        } else if (nextPenaltyDue) {
            nextPenaltyDue = false;
            if (matchPeriod == 3 && attackCount2 >= 5 && moveCount >= 5) {
                if (!checkMatchEnd()) { suddenDeathDue=true; matchPeriod=4; attackCount2=0; moveCount=0; homeGoals=0; awayGoals=0; }
            } else if (matchPeriod == 4 && homeGoals != awayGoals && attackCount2 == moveCount) {
                matchFinished = true; countdown = 3000;
            } else {
                setUpPenalty(ownerTeam); penaltySetUp = true;
            }
        } else if (penaltySetUp) {
            penaltySetUp = false; playStopped = false;
        }
        this.releasedKey=0; this.pressedKey=0; inPlay=false;
    }

    public void handleKickoffInput() {
        if (matchPeriod < 3) {
            if (ownerTeam == 0) {
                if (this.pressedKey==GameScreen.FIRE || this.pressedKey == GameScreen.KEY_NUM5 || this.pressedKey == GameScreen.SOFT_LEFT) {
                    inPlay=true; shootBall((byte)0,ownerUnit); kickoffPrompt=false;this.releasedKey=0; this.pressedKey=0;
                }
            } else {
                if (this.pressedKey==GameScreen.FIRE || this.pressedKey == GameScreen.KEY_NUM5) {
                    inPlay=true;
                } else if (this.pressedKey == GameScreen.UP || this.pressedKey == GameScreen.KEY_NUM2 ||
                           this.pressedKey == GameScreen.LEFT || this.pressedKey == GameScreen.KEY_NUM4) {
                    homePassTarget = (homePassTarget == 3) ? 1 : (byte)(homePassTarget+1);
                    int[] tp = normalize(subtract(positionOf(homeTeam[homePassTarget]), positionOf(homeTeam[0])));
                    homeTeam[0][6]=tp[0]; homeTeam[0][7]=tp[1];
                    passTargetPoint =positionOf(homeTeam[homePassTarget]);
                    this.releasedKey=0; this.pressedKey=0;
                } else if (this.pressedKey == GameScreen.DOWN || this.pressedKey == GameScreen.KEY_NUM8 ||
                           this.pressedKey == GameScreen.RIGHT || this.pressedKey == GameScreen.KEY_NUM6) {
                    homePassTarget = (homePassTarget == 1) ? 3 : (byte)(homePassTarget-1);
                    int[] tp = normalize(subtract(positionOf(homeTeam[homePassTarget]), positionOf(homeTeam[0])));
                    homeTeam[0][6]=tp[0]; homeTeam[0][7]=tp[1];
                    passTargetPoint =positionOf(homeTeam[homePassTarget]);
                    this.releasedKey=0; this.pressedKey=0;
                }
            }
        } else {
            inPlay=true;
        }
    }

    public void handleMatchInput() {
        if (enteringScore) {
            if (lastKeyCode == GameScreen.KEY_NUM0 || lastKeyCode == GameScreen.KEY_NUM1 ||
                lastKeyCode == GameScreen.KEY_NUM2 || lastKeyCode == GameScreen.KEY_NUM3 ||
                lastKeyCode == GameScreen.KEY_NUM4 || lastKeyCode == GameScreen.KEY_NUM5 ||
                lastKeyCode == GameScreen.KEY_NUM6 || lastKeyCode == GameScreen.KEY_NUM7 ||
                lastKeyCode == GameScreen.KEY_NUM8 || lastKeyCode == GameScreen.KEY_NUM9)       {
                if (digitCount==0) homeGoals=lastKeyCode-GameScreen.KEY_NUM0;
                else               awayGoals=lastKeyCode-GameScreen.KEY_NUM0;
                digitCount++;
                if (digitCount>1) { enteringScore=false; matchFinished=true; countdown=3000; }
            }
            return;
        }
        if (lastKeyCode==GameScreen.KEY_NUM1) { enteringScore=false; digitCount=0; }
        if (lastKeyCode == GameScreen.SOFT_RIGHT && !matchFinished && !atHalfTime) {
            menuRequested=true; confirmMode=false; menuIndex=0; gameState=-2; return;
        }
        if (menuRequested) { menuRequested=false; this.releasedKey=0; this.pressedKey=0; return; }

        if (matchFinished) {
            if (this.pressedKey==GameScreen.FIRE || this.pressedKey == GameScreen.SOFT_LEFT ||
                this.pressedKey == GameScreen.KEY_NUM5 || lastKeyCode == GameScreen.SOFT_LEFT) {
                if (cupMode) {
                    if (homeGoals > awayGoals) {
                        cupCleanup();
                        if (cupPhase==2) cupResults[cupIndex-1+4] = homeGoals+"-"+awayGoals;
                        else             cupResults[cupIndex-1]   = homeGoals+"-"+awayGoals;
                        cupScore+=homeGoals*cupLeg;
                        finalScore=cupScore;
                        saveCupInfo(); advanceCup();
                    } else {
                        // Lost — accumulate score, then start fresh
                        cupCleanup();
                        if (cupPhase==2) cupResults[cupIndex-1+4] = homeGoals+"-"+awayGoals;
                        else             cupResults[cupIndex-1]   = homeGoals+"-"+awayGoals;
                        cupScore+=homeGoals*cupIndex;
                        finalScore=cupScore;
                        saveCupInfo();
                        cupScore=0; cupIndex=1; cupPhase=1; cupWins=0; cupLeg=1; saveCupInfo();
                    }
                }
                if (homeGoals>awayGoals && cupIndex==2 && cupPhase==1) { menuIndex=3; cupScore=0; saveCupInfo(); }
                else if (homeGoals>awayGoals)  menuIndex=1;
                else if (homeGoals<=awayGoals) menuIndex=2;
                changeState(19);
                return;
            }
        }

        if (playStopped) handleStoppage();

        if (matchFinished || playStopped) return;

        if (!inPlay) {
            if (ownerTeam==0) kickoffPrompt=true;
            handleKickoffInput();
        }
        if (!inPlay) return;

        // Released keys
        if (this.releasedKey == GameScreen.FIRE || this.releasedKey == GameScreen.KEY_NUM5) {
            elapsedTicks = System.currentTimeMillis(); this.releasedKey=0; return;
        }
        if (this.releasedKey == GameScreen.UP || this.releasedKey == GameScreen.KEY_NUM2) {
            if (selectedPlayer == 4 && homeTeam[4][9] != 0x5) {
                if (matchPeriod < 3) applyInput((byte)1, selectedPlayer, (byte) 0x10);
                else {
                    homeTeam[4][1]-=toFixed(8); homeTeam[4][7]=-181;
                    homeTeam[4][6]=(homeTeam[4][15]==1)?181:-181;
                    applyMove((byte)1,false,true);
                }
                updateKeeper((byte)1); return;
            }
            if (homeTeam[selectedPlayer][9] != 0x3) applyInput((byte)1,selectedPlayer,(byte)0x10);
            return;
        }
        if (this.releasedKey == GameScreen.DOWN || this.releasedKey == GameScreen.KEY_NUM8) {
            if (selectedPlayer == 4 && homeTeam[4][9] != 0x5) {
                if (matchPeriod < 3) applyInput((byte)1, selectedPlayer,(byte)0x20);
                else {
                    homeTeam[4][1]+=toFixed(8); homeTeam[4][7]=181;
                    homeTeam[4][6]=(homeTeam[4][15]==1)?181:-181;
                    applyMove((byte)1,false,true);
                }
                updateKeeper((byte)1); return;
            }
            if (homeTeam[selectedPlayer][9] != 0x3) applyInput((byte)1,selectedPlayer,(byte)0x20);
            return;
        }
        if (this.releasedKey == GameScreen.LEFT || this.releasedKey == GameScreen.KEY_NUM4) {
            if (selectedPlayer != 4 && homeTeam[selectedPlayer][9] != 0x3) applyInput((byte)1,selectedPlayer,(byte)2);
            return;
        }
        if (this.releasedKey == GameScreen.RIGHT || this.releasedKey == GameScreen.KEY_NUM6) {
            if (selectedPlayer != 4 && homeTeam[selectedPlayer][9] != 0x3) applyInput((byte)1,selectedPlayer,(byte)1);
            return;
        }

        // Key 0: pick the nearest unit or launch the selected one
        if (this.pressedKey == GameScreen.KEY_NUM0) {
            if (!hasBall((byte)1,selectedPlayer) && matchPeriod<3) selectNearestUnit();
            else kickBall((byte)1,selectedPlayer);
            this.releasedKey=0; this.pressedKey=0; return;
        }

        if (this.pressedKey == GameScreen.FIRE || this.pressedKey == GameScreen.KEY_NUM5) {
            if (hasBall((byte)1,selectedPlayer)) {
                if (homeTeam[selectedPlayer][9]!=0x5) {
                    if (matchPeriod >= 3) { attackCount2++; penaltyKicked = true; }
                    if (selectedPlayer != 4) {
                        // a quick second press within a second prepares instead of launching
                        if (System.currentTimeMillis()-elapsedTicks<1000 && matchPeriod<3) shootBall((byte)1,selectedPlayer);
                        else kickBall((byte)1,selectedPlayer);
                    } else {
                        if (homePassTarget==-1) {
                            if (teamY((byte)1,(byte)4) > goalCenterY) homePassTarget=0;
                            else homePassTarget=1;
                        }
                        passBallTo((byte)1,homePassTarget);
                    }
                    frameCounter2=0;
                }
            } else {
                if (ownerTeam==0 && matchPeriod<3 && selectedPlayer!=4) tackle((byte)1,selectedPlayer);
            }
            this.pressedKey=0; this.releasedKey=0; return;
        }

        if (this.pressedKey == GameScreen.KEY_STAR) {
            if (cupMode?(cupWins==3):(unlockedPowers>0)) {
                activatePowerUp((byte)1, selectedPlayer,(byte)3);
                this.pressedKey=0; this.releasedKey=0;
            }
            return;
        }

        if (this.pressedKey == GameScreen.KEY_POUND) {
            cycleIndex++;
            if (!cupMode) {
                if (cycleIndex>unlockedPowers-1) cycleIndex=0;
                if (cycleIndex>3) cycleIndex=0;
            } else {
                if (cycleIndex>cupWins-1) cycleIndex=0;
                if (cycleIndex>3) cycleIndex=0;
            }
            this.pressedKey=0; this.releasedKey=0; return;
        }

        if (matchPeriod < 3) return;
    }

    public boolean insertHighScore(String newName, int newScore) {
        String tmpName = "";
        int tmpScore = 0;
        int result = newScore;
        boolean inserted = false;
        String pending = newName;
        for (byte slot = 0; slot < 10; slot += 1) {
            // once placed, every following entry moves down one slot
            if (inserted) {
                String swapName = highScoreNames[slot];
                int swapScore = highScores[slot];
                highScoreNames[slot] = tmpName;
                highScores[slot] = tmpScore;
                tmpName = swapName;
                tmpScore = swapScore;
            }
            if (result >= highScores[slot] && !inserted) {
                tmpName = highScoreNames[slot];
                tmpScore = highScores[slot];
                highScoreNames[slot] = pending;
                highScores[slot] = result;
                inserted = true;
            }
        }
        return inserted;
    }


    public boolean shown;
    public boolean refresh;
    public static boolean muted = false;
    public static boolean halted;
    // Each entry packs x in the high 16 bits and y in the low 16 bits.
    public int[][] candidates;
    public int[] candidateCount;
    public int[] homePassDirection;
    public int[] awayPassDirection;
    public int fillWidth;
    public int attackRange;
    public boolean isCharging;
    public boolean homeCharging;
    public boolean forceRetreat;
    public int goalHalfWidth = GameScreen.goalMouthBottom - GameScreen.goalMouthTop >> 1;

    public void collectCandidates(byte team, byte unit) {
        for (int i = 0; i < points.length; i++) {
            if (isNearPoint(team, unit, true, points[i] >> 16, points[i] & 0xffff)) {
                candidates[unit][candidateCount[unit]++] = i;
            }
        }
    }

    public void updateHomeAttack() {
        if (!inPlay) {
            return;
        }
        if (boardLocked) {
            return;
        }
        if (timeStop && timeStopOwner >> 4 != 1) {
            return;
        }
        decrementTimer((byte) 1);
        int range = teamParam((byte) 1, 1);
        byte target = homePassTarget;
        if (target == -1) {
            target = findNearestFree((byte) 1);
            range >>= 1;
        }
        for (byte unit = 0; unit < homeTeam.length - 1; unit++) {
            if (unit == selectedPlayer) {
                if (hasBall((byte)1, unit)) {
                    homePassTarget = findBlocker((byte)1, unit);
                }
                updatePlayer((byte)1, unit);
            } else if (ball[9] == 0 && unit == target) {
                chaseBallWithSpeed((byte)1, unit, range);
            } else {
                updateUnit((byte)1, unit);
            }
        }
        resetTimer((byte) 1);
    }

    public boolean isOnCell(byte team, byte unit, int x, int y) {
        return inRect(teamX(team, unit), teamY(team, unit), x - 2, y - 2, 4, 4);
    }

    public boolean isOnPoint(byte team, byte unit, int index, boolean flip) {
        if (flip && matchPeriod == 1) {
            index = index >= 15 ? index - 15 : index + 15;
        }
        return isOnCell(team, unit, points[index] >> 16, points[index] & 0xffff);
    }

    public boolean checkPoint(byte team, byte unit, int index) {
        return isOnPoint(team, unit, index, true);
    }

    public void moveToPoint(byte team, byte unit, int index, boolean flip) {
        if (flip && matchPeriod == 1) {
            index = index >= 15 ? index - 15 : index + 15;
        }
        int fx = toFixed(points[index] >> 16);
        int fy = toFixed(points[index] & 0xffff);
        moveWithCollision(team, unit, new int[]{fx, fy, 0});
    }

    public void moveToIndex(byte team, byte unit, int index) {
        moveToPoint(team, unit, index, true);
    }

    public void updateUnit(byte team, byte unit) {
        int goals = team == 1 ? goldCount : attackCount2;
        int[] unitData = teamRow(team, unit);
        int target = unitData[14];
        if (goals <= 0) {
            int best = bestCandidate(team, unit);
            if (best != -1 && best != target) {
                unitData[14] = best;
                target = best;
            }
        }
        if (target != -1) {
            moveToPoint(team, unit, target, false);
        }
    }

    public int[] candidateScores;
    public byte candidateScoreCount;

    public void pushScore(int value) {
        candidateScores[candidateScoreCount++] = value;
    }

    public int bestCandidate(byte team, byte unit) {
        candidateScoreCount = 0;
        int[] list = team == 1 ? candidates[unit] : null;
        int count = team == 1 ? candidateCount[unit] : 0;
        int best = -1;
        for (int k = 0; k < count; k++) {
            int pointIndex = list[k];
            int base = 0;
            int px = toFixed(points[pointIndex] >> 16);
            int py = toFixed(points[pointIndex] & 0xffff);
            int dist = fixedSqrt(fixedMul(px - ball[0], px - ball[0]) + fixedMul(py - ball[1], py - ball[1]));
            int value;
            if (ownerTeam == team) {
                int dd = fromFixed(dist) - 50;
                if (dd < 0) {
                    value = base + (60 - dd);
                } else {
                    value = base + dd;
                }
                if (countNearbyRivals(pointIndex, team, unit, 50) != 0) {
                    value = 0;
                }
            } else {
                value = base + dist + (homeTeam.length - 1 - countNearbyTeam(pointIndex, team == 1 ? (byte) 0 : 1, 50));
            }
            pushScore(value);
        }
        // Pick the smallest non-zero score.
        int j = 0;
        while (j < candidateScoreCount) {
            if (candidateScores[j] != 0) {
                best = j;
                int m;
                for (m = j + 1; m < candidateScoreCount && (candidateScores[m] == 0 || candidateScores[j] <= candidateScores[m]); ) {
                    m++;
                }
                j = m;
                continue;
            }
            j++;
        }
        if (best != -1) {
            best = list[best];
        }
        return best;
    }

    public int countNearbyRivals(int point, byte team, byte unit, int radius) {
        int count = 0;
        int teams = teamSize(team);
        for (byte other = 0; other < teams - 1; other++) {
            if (other == unit) {
                continue;
            }
            int px = points[point] >> 16;
            int py = points[point] & 0xffff;
            if (inRect(teamX(team, other), teamY(team, other), px - radius, py - radius, radius * 2, radius * 2)) {
                count++;
            }
        }
        return count;
    }

    public int countNearbyTeam(int point, byte team, int radius) {
        int count = 0;
        int teams = teamSize(team);
        for (byte other = 0; other < teams - 1; other++) {
            int px = points[point] >> 16;
            int py = points[point] & 0xffff;
            if (inRect(teamX(team, other), teamY(team, other), px - radius, py - radius, radius * 2, radius * 2)) {
                count++;
            }
        }
        return count;
    }

    public void loadPoints() {
        points = loadIntArray("/ss");
        candidates = new int[4][points.length];
        candidateCount = new int[4];
        candidateScores = new int[points.length];
    }

    public void computePassReach(byte team) {
        int remaining = fixedMul(teamParam(team, 11), 150);
        int count = 0;
        while (remaining >= 0) {
            remaining -= 130;
            count++;
        }
        if (team == 1) {
            homePassReach = teamParam(team, 11) * count;
        } else {
            awayPassReach = teamParam(team, 11) * count;
        }
    }

    public byte findBlocker(byte team, byte unit) {
        int best = -1;
        int teams = teamSize(team);
        int limit = team == 1 ? homePassReach : awayPassReach;
        int[] unitData = teamRow(team, unit);
        for (byte other = 0; other < teams - 1; other++) {
            int[] otherData = teamRow(team, other);
            if (other != unit && otherData[9] != 4) {
                int[] offset = subtract(positionOf(otherData), positionOf(unitData));
                int dist = vecLength(offset);
                if (dist <= limit && dist >= defaultSpeed) {
                    if (!isClear(positionOf(ball), headingOf(ball), positionOf(otherData))) {
                        int[] projected = project(offset, headingOf(unitData));
                        int steps = countSteps(teamParam(team, 11), vecLength(projected));
                        int[] remainder = subtract(offset, projected);
                        int remLen = fixedDiv(vecLength(remainder), teamParam(team, 1));
                        if (remLen <= steps) {
                            if (team == 1) {
                                homePassDirection = null;
                            } else {
                                awayPassDirection = null;
                            }
                            passTargetPoint = add(remainder, positionOf(otherData));
                            return other;
                        }
                        if (fixedMul(remLen - steps, teamParam(team, 1)) <= teamParam(team, 13)) {
                            int[] clamped = clampLength(remainder, fixedMul(steps, teamParam(team, 1)));
                            if (team == 1) {
                                homePassDirection = normalize(subtract(offset, clamped));
                            } else {
                                awayPassDirection = normalize(subtract(offset, clamped));
                            }
                            passTargetPoint = add(clamped, positionOf(otherData));
                            return other;
                        }
                    }
                }
            }
        }
        if (team == 1) {
            homePassDirection = null;
        } else {
            awayPassDirection = null;
        }
        passTargetPoint[1] = 0;
        passTargetPoint[0] = 0;
        return (byte) best;
    }


    public int countSteps(int distance, int limit) {
        int travelled = 0;
        int remaining = distance;
        int count = 0;
        while (travelled < limit && remaining >= 0) {
            travelled += remaining;
            remaining -= 130;
            count += toFixed(1);
        }
        return count;
    }

    public void initRegions() {
        for (int i = 0; i < 4; i++) {
            candidateCount[i] = 0;
        }
        loadRegions((byte) 0);
        for (byte unit = 0; unit < homeTeam.length - 1; unit++) {
            collectCandidates((byte)1, unit);
        }
        int mode = 1;
        if (opponentTable == "/ftat") {
            mode = 2;
        } else if (opponentTable == "/dtat") {
            mode = 3;
        }
        loadRegions((byte) mode);
        if (matchPeriod != 1) {
            hitTable[0] = toFixed(135);
            hitTable[1] = toFixed(180);
        } else {
            hitTable[0] = toFixed(335);
            hitTable[1] = toFixed(180);
        }
    }

    public void loadRegions(byte mode) {
        int[][] regions = mode == 0 ? homeTeam : awayTeam;
        int[] data = null;
        if (mode == 0) {
            data = loadIntArray("/rreg");
        } else if (mode == 1) {
            data = loadIntArray("/dreg");
        } else if (mode == 2) {
            data = loadIntArray("/dreg");
        } else if (mode == 3) {
            data = loadIntArray("/dreg");
        }
        for (int i = 0; i < regions.length - 1; i++) {
            regions[i][16] = data[i * 4];
            regions[i][17] = data[i * 4 + 1];
            regions[i][18] = data[i * 4 + 2];
            regions[i][19] = data[i * 4 + 3];
            if (mode == 0) {
                regions[i][16] = mirrorX(regions[i][16]);
                regions[i][18] = mirrorX(regions[i][18]);
            }
            if (matchPeriod == 1) {
                regions[i][16] = mirrorX(regions[i][16]);
                regions[i][18] = mirrorX(regions[i][18]);
            }
        }
    }

    public boolean isOnTarget(byte team) {
        if (teamValue(team, (byte)4, 15) == 1) {
            if (teamX(team, selectedPlayer) < GameScreen.midX) {
                return true;
            } else {
                return false;
            }
        } else if (teamX(team, selectedPlayer) < GameScreen.midX) {
            return false;
        } else {
            return true;
        }
    }

    public int bonusSteps(byte team) {
        if (teamValue(team, (byte)4, 15) == 1) {
            if (teamX(team, selectedPlayer) < GameScreen.midX) {
                return (teamX(team, selectedPlayer) - GameScreen.midX) >> 1;
            } else {
                return 0;
            }
        }
        if (teamX(team, selectedPlayer) < GameScreen.midX) {
            return 0;
        } else {
            return (teamX(team, selectedPlayer) - GameScreen.midX) >> 1;
        }
    }

    public void updateDefendingTeam() {
        if (!inPlay) {
            return;
        }
        if (boardLocked) {
            return;
        }
        byte team = (byte) (ownerTeam == 1 ? 0 : 1);
        byte other = (byte) (team == 1 ? 0 : 1);
        if (timeStop && timeStopOwner >> 4 != team) {
            return;
        }
        if ((team == 1 ? goldCount : attackCount2) > 0) {
            decrementTimer(team);
            advance(team);
            return;
        }
        byte chosen = -1;
        for (byte unit = 0; unit < homeTeam.length - 1; unit++) {
            if (team == 1 && unit == selectedPlayer) {
                updatePlayer(team, unit);
            } else {
                if (teamState(team, unit) == 7 || teamState(team, unit) == 8) {
                    updatePlayer(team, unit);
                } else {
                    int[] unitData = teamRow(team, unit);
                    if (isOnTarget(ownerTeam) && findNearestFree(team) == unit && ownerUnit != 4) {
                        int steps = teamParam(team, 1);
                        if (team == 1) {
                            steps--;
                        }
                        chaseBallWithSpeed(team, unit, steps);
                        chaseOwner(team, unit);
                        chosen = unit;
                    } else if (isNearPoint(team, unit, false, ballX(), ballY())) {
                        if (ball[9] == 1 && ownerUnit != 4) {
                            chaseOwner(team, unit);
                            chosen = unit;
                        } else if (ball[9] == 0) {
                            int steps = teamParam(team, 1);
                            if (team == 1) {
                                steps--;
                            }
                            chaseBallWithSpeed(team, unit, steps);
                            chosen = unit;
                        }
                    } else {
                        moveWithCollision(team, unit, new int[]{unitData[18] + bonusSteps(team), unitData[19], 0});
                    }
                }
            }
        }
        if (ballHoldFlag() == 0 && chosen == -1) {
            chaseBallWithSpeed(team, findNearestFree(team), teamParam(team, 1));
        }
        if (ballHoldFlag() == 0) {
            chaseBallWithSpeed(other, findNearestFree(other), teamParam(other, 1));
        }
        resetTimer(team);
    }

    public void resetTargets() {
        for (byte team = 0; team < homeTeam.length; team++) {
            awayTeam[team][14] = -1;
        }
    }

    public void reset() {
        cycleIndex = 1;
        timeStop = false;
        resetPowerUp((byte) 1);
        resetPowerUp((byte) 0);
        for (byte team = 0; team < homeTeam.length; team++) {
            for (byte slot = 0; slot < 14; slot++) {
                homeTeam[team][slot] = 0;
            }
            homeTeam[team][14] = -1;
            homeTeam[team][9] = 2;
            homeTeam[team][21] = 0;
            homeTeam[team][2] = 0;
        }
        for (byte team = 0; team < awayTeam.length; team++) {
            for (byte slot = 0; slot < 14; slot++) {
                awayTeam[team][slot] = 0;
            }
            awayTeam[team][14] = -1;
            awayTeam[team][9] = 2;
            awayTeam[team][21] = 0;
        }
        resetAnimationDelays();
    }

    public void advance(byte team) {
        if (timeStop && timeStopOwner >> 4 != team) {
            return;
        }
        int range = teamParam(team, 1);
        if (team == 1) {
            range >>= 1;
        }
        byte chosen = -1;
        int teams = teamSize(team);
        if (ball[9] == 0) {
            chosen = (team == 1) ? homePassTarget : awayPassTarget;
            if (chosen == -1) {
                chosen = findNearestFree(team);
                if (team == 1) {
                    range >>= 1;
                }
            }
        }
        for (byte unit = 0; unit < teams - 1; unit++) {
            if (teamState(team, unit) == 7 || teamState(team, unit) == 8) {
                updatePlayer(team, unit);
            } else if (hasBall(team, unit)) {
                if (team == 1) {
                    updatePlayer(team, unit);
                }
            } else if (ball[9] == 0 && unit == chosen) {
                chaseBallWithSpeed(team, unit, range);
            } else {
                updatePlayer(team, unit);
            }
        }
    }

    public void decrementTimer(byte team) {
        if (team == 1) {
            if (goldCount > 0) {
                goldCount--;
            }
        } else if (attackCount2 > 0) {
            attackCount2--;
        }
    }

    public void resetTimer(byte team) {
        if (team == 1) {
            if (goldCount <= 0) {
                goldCount = 5;
            }
        } else if (attackCount2 <= 0) {
            attackCount2 = 5;
        }
    }

    // Reads a count followed by that many ints from a bundled resource.
    public int[] loadIntArray(String name) {
        DataInputStream stream = null;
        try {
            stream = new DataInputStream(getClass().getResourceAsStream(name));
            int[] values = new int[stream.readInt()];
            for (int i = 0; i < values.length; i++) {
                values[i] = stream.readInt();
            }
            return values;
        } catch (IOException ex) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
                stream = null;
            }
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                stream = null;
            }
        }
    }

    public boolean ballMoving() {
        if (ballHoldFlag() == 1) {
            return fromFixed(teamRow(ownerTeam, ownerUnit)[3]) != 0 || fromFixed(teamRow(ownerTeam, ownerUnit)[4]) != 0;
        }
        return fromFixed(ball[3]) != 0 || fromFixed(ball[4]) != 0;
    }

    // Reflects a fixed-point x across the pitch: x becomes pitchTopLeftX + pitchTopRightX - x.
    public int mirrorX(int value) {
        int raw = fromFixed(value);
        return toFixed((GameScreen.pitchTopLeftX + GameScreen.pitchTopRightX) - raw);
    }

    public boolean isNearPoint(byte team, byte unit, boolean primary, int px, int py) {
        int x;
        int y;
        int[] unitData = teamRow(team, unit);
        if (primary) {
            x = fromFixed(unitData[16]);
            y = fromFixed(unitData[17]);
        } else {
            x = fromFixed(unitData[18]) + bonusSteps(team);
            y = fromFixed(unitData[19]);
        }
        return (x - px) * (x - px) + (y - py) * (y - py) <= 65 * 65;
    }

    public void think(byte team) {
        if (boardLocked) {
            return;
        }
        int away = ballY();
        int home = ballX();
        if (hasBall(team, (byte)4)) {
            if (teamValue(team, (byte)4, 9) != 3 && teamValue(team, (byte)4, 9) != 5 && teamValue(team, (byte)4, 9) != 4) {
                if (team != 1 && teamValue(team, (byte)4, 1) != toFixed(goalCenterY)) {
                    int[] is = new int[3];
                    is[1] = toFixed(goalCenterY);
                    if (teamValue(team, (byte)4, 15) == 1) {
                        is[0] = toFixed(leftGoalX);
                        teamRow(team, (byte)4)[6] = toFixed(1);
                        teamRow(team, (byte)4)[7] = 0;
                    } else {
                        is[0] = toFixed(rightGoalX);
                        teamRow(team, (byte)4)[6] = toFixed(-1);
                        teamRow(team, (byte)4)[7] = 0;
                    }
                    pathTo(teamRow(team, (byte)4), is);
                    steer(team, (byte)4, add(lastPath, lastPath));
                } else {
                    if (countdown >= 0L) {
                        if (team == 1) {
                            homePassTarget = findBestSlot(team);
                            updateKeeper(team);
                        } else if (teamRow(team, (byte)4)[9] == 5) {
                            updateKeeper(team);
                        }
                        return;
                    } else {
                        passBallTo(team, (byte)(Math.abs(random.nextInt() % 3) + 1));
                    }
                }
            }
        } else if (!isInRange(team, home, away)) {
            moveToTarget(team);
        } else {
            int reach = 12;
            if (ownerUnit != 4) {
                if (ballHoldFlag() != 1 && (fromFixed(ball[3]) != 0 || fromFixed(ball[4]) != 0 || !isBetween(ballY(), teamY(team, (byte) 4) + reach, teamY(team, (byte) 4) - reach))) {
                    if (fromFixed(ball[3]) == 0 && fromFixed(ball[4]) == 0) {
                        moveToTarget(team);
                    } else {
                        turnAway(team);
                    }
                } else {
                    forceRetreat = true;
                    applyStep(team, true);
                }
            }
        }
        updateKeeper(team);
    }

    public void turnAway(byte team) {
        boolean chanceHit = chance(teamParam(team, 15));
        if (chanceHit || isBallNearGoalMouth(team)) {
            faceTarget(team);
        } else {
            int[] unitData = teamRow(team, (byte)4);
            unitData[6] = unitData[15] == 1 ? 181 : -181;
            if (Math.abs(random.nextInt() % 2) == 0) {
                unitData[7] = 181;
            } else {
                unitData[7] = -181;
            }
        }
        applyMove(team, chanceHit, !chanceHit);
    }

    public void moveToTarget(byte team) {
        int away = ballY();
        int[] target = new int[3];
        if (away < goalCenterY - goalHalfWidth) {
            target[1] = toFixed(goalCenterY - goalHalfWidth);
        } else if (away > goalCenterY + goalHalfWidth) {
            target[1] = toFixed(goalCenterY + goalHalfWidth);
        } else {
            target[1] = toFixed(goalCenterY);
        }
        if (teamRow(team, (byte)4)[15] == 1) {
            target[0] = toFixed(leftGoalX);
            teamRow(team, (byte)4)[6] = toFixed(1);
            teamRow(team, (byte)4)[7] = 0;
        } else {
            target[0] = toFixed(rightGoalX);
            teamRow(team, (byte)4)[6] = toFixed(-1);
            teamRow(team, (byte)4)[7] = 0;
        }
        pathTo(teamRow(team, (byte)4), target);
        if (penaltyKicked) {
            steer(team, (byte)4, add(lastPath, lastPath));
        } else {
            steer(team, (byte)4, lastPath);
        }
    }

    public void applyStep(byte team, boolean flag) {
        applyMove(team, flag, false);
    }

    public void faceTarget(byte team) {
        int[] unitData = teamRow(team, (byte)4);
        int[] diff = subtract(positionOf(ball), positionOf(unitData));
        if (diff[0] > 0) {
            unitData[6] = 181;
        } else {
            unitData[6] = -181;
        }
        if (diff[1] > 0) {
            unitData[7] = 181;
        } else {
            unitData[7] = -181;
        }
    }

    public void aimAtTarget(byte team) {
        faceTarget(team);
        int[] unitData = teamRow(team, (byte)4);
        if (unitData[7] == 181) {
            int x = teamParam(team, 18) >> 16;
            int y = teamParam(team, 18) & 0xffff;
            unitData[1] = ball[1] - toFixed(y);
            if (unitData[6] > 0) {
                unitData[0] = ball[0] - toFixed(x);
            } else {
                unitData[0] = ball[0] + toFixed(x);
            }
        } else {
            int x = teamParam(team, 16) >> 16;
            int y = teamParam(team, 16) & 0xffff;
            unitData[1] = ball[1] + toFixed(y);
            if (unitData[6] == 181) {
                unitData[0] = ball[0] - toFixed(x >> 1);
            } else {
                unitData[0] = ball[0] + toFixed(x >> 1);
            }
        }
    }

    public void applyMove(byte team, boolean flag, boolean keepFacing) {
        byte state = teamState(team, (byte)4);
        int[] unitData = teamRow(team, (byte)4);
        if (state == 5 || teamRow(team, (byte)4)[12] != 0) {
            return;
        }
        if (ball[9] == 1 && ownerTeam == team) {
            takeBall(team, (byte)4);
        } else if (isBallNearGoalMouth(team)) {
            if (!flag && ownerTeam != team) {
                return;
            }
            takeBall(team, (byte)4);
        } else {
            unitData[9] = 5;
            unitData[10] = 0;
            unitData[11] = teamParam(team, 10) >> 1;
            if (flag || ownerTeam == team) {
                aimAtTarget(team);
                if (ball[9] == 1) {
                    knockDown(ownerTeam, ownerUnit, team);
                }
                takeBall(team, (byte)4);
            } else {
                if (!keepFacing) {
                    faceTarget(team);
                }
            }
        }
    }

  public static int tickCount;
  public static int roundCount;
  public static boolean vibrateOn;
  public byte targetUnit;
  public int[] unitSlots;
  public int leftIndex;
  public boolean rangeCheck;
  public int focusIndex;
  public int letterIndex;
  public String pendingLetter = "";

  public void updatePowerUp(byte teamIndex)
  {
    int[] timers =  (teamIndex == 1) ? homePowerUp : awayPowerUp;

    if (timers[3] != 0)
    {
      if (homePowerUps > 0)
      {
        if (ownerTeam == 1)
        {
          timers[3] -=  2;
        }
        else timers[3]--;
      }

      if (timers[3] < 0)
      {
        timers[3] = 0;
      }
    }
    if (timers[0] == 1 && timers[1] != 1)
    {
      if (timers[2] != 0)
      {
        if ((timers[1] != 3) || (timeStopSlowdown == 10))
        {
          timers[2]--;
        }
      }
      else
      {
        if (timers[1] == 3) { timeStop = false;
                          timeStopOwner = -1; }

        if (timers[1] != 4) resetPowerUp(teamIndex);
        else
        {
          int[] iArray = (teamIndex == 1) ? colorTable : moveFrames;
          if (iArray[2] == 1)
          {
            iArray[2] = 0;
          }
          else if (iArray[1] == 0)
          {
            resetPowerUp(teamIndex);
          }
        }
      }
    }
  }

  public void resetPowerUp(byte teamIndex)
  {
    int[] iArray = (teamIndex == 1) ? homePowerUp : awayPowerUp;
    iArray[0] = 0;
    iArray[1] = 0;
    iArray[2] = 0;
    iArray[3] = 300;
    clearPath();
  }

  // true if enough of ten coin flips come up heads
  public boolean chance(int level)
  {
    int ff = 10 - level;
    if(ff <= 0) return true;
    int t = 0;
    int i = 0;
    while(i < 10){
      if(Math.abs(random.nextInt() % 2) == 1){
        t++;
      }
      if(t == ff) return true;
      else i++;
    }
    return false;
  }

  public void aimAt(byte teamIndex, byte unitIndex){
    int[] row = teamRow(teamIndex, unitIndex);
    int iftrue  = ((teamY(teamIndex, unitIndex) > goalCenterY) ? GameScreen.pitchBottom - 12 : GameScreen.pitchTop + 12);
    int dstx = toFixed((teamRow(teamIndex, (byte) 4)[15] == 1 ? GameScreen.homeTargetX : GameScreen.awayTargetX) - teamX(teamIndex, unitIndex));
    int dsty = toFixed(iftrue - teamY(teamIndex, unitIndex));
    int iVal1 = fixedSqrt(fixedMul(dstx, dstx) + fixedMul(dsty, dsty));
    row[6] = fixedDiv(dstx, iVal1);
    row[7] = fixedDiv(dsty, iVal1);
  }

  // Logic for choosing which tactic to perform.
  public void planTactics()
  {
    if(!inPlay) return;

    if(ballInGoal) return;
    if(timeStop && timeStopOwner >> 4 != 0) return;
    decide();
  }

  public boolean isAhead(byte teamIndex, byte dsty){
    int[] row = teamRow(teamIndex, (byte) 4);
    int iVal = row[15];
    if(iVal == 1){
      return teamX(teamIndex, dsty) > GameScreen.homeAttackLine;
    }
    return teamX(teamIndex, dsty) < GameScreen.awayAttackLine;
  }

  public boolean isCloser(byte teamIndex, byte unitA, byte unitB){
    int iVal = teamRow(teamIndex, (byte) 4)[15];
    if(iVal == 1)
      return teamX(teamIndex, unitA) > teamX(teamIndex, unitB);
    return teamX(teamIndex, unitA) < teamX(teamIndex, unitB);
  }

  public void steerTowards(byte teamIndex, byte unitIndex, byte o){
    int[] row = teamRow(teamIndex, unitIndex);
    int dstx = toFixed(teamX(teamIndex, o) - teamX(teamIndex, unitIndex));
    int dsty = toFixed(teamY(teamIndex, o) - teamY(teamIndex, unitIndex));
    int iVal1 = fixedSqrt(fixedMul(dstx, dstx) + fixedMul(dsty, dsty));
    row[6] = fixedDiv(dstx, iVal1);
    row[7] = fixedDiv(dsty, iVal1);
  }

  public void moveTo(byte teamIndex, byte unitIndex, int ff){
    // Do we move there?
    boolean bool = checkPoint(teamIndex, unitIndex, ff);
    if(!bool) moveToIndex(teamIndex, unitIndex, ff);
    else {
      aimAt(teamIndex, unitIndex);
      kickBall(teamIndex, unitIndex);
    }
  }

  public void moveOrFallBack(byte teamIndex, byte unitIndex, int ff){
    boolean bool = checkPoint(teamIndex, unitIndex, ff);
    if(!bool) moveToIndex(teamIndex, unitIndex, ff);
    else {
      steerTowards(teamIndex, unitIndex, ownerUnit);
    }
  }

  public void moveAndRemember(byte teamIndex, byte unitIndex, byte target, int ff){
    boolean bool = checkPoint(teamIndex, unitIndex, ff);
    if(!bool) moveToIndex(teamIndex, unitIndex, ff);
    else {
      steerTowards(teamIndex, unitIndex, target);
      if (teamIndex == 1) {
        homePassTarget = target;
      } else {
        awayPassTarget = target;
      }
      shootBall(teamIndex, unitIndex);
    }
  }

  public boolean isPathClear(byte teamA, byte playerA){
    int oX = teamX((byte) 1, selectedPlayer);
    int oY = teamY((byte) 1, selectedPlayer);
    int tX = teamX((byte) 0, teamA);
    int tY = teamY((byte) 0, teamA);
    int oX2 = teamX((byte) 0, playerA);
    int oY2 = teamY((byte) 0, playerA);

    if ((isBetween(oX, tX, oX2))
            && (isBetween(oY, tY, oY2)))
    {
      int terrainX = interpolate(tX, tY, oX2, oY2, oY);
      int terrainY = interpolate( tY, tX, oY2, oX2, oX);
      if (Math.abs(terrainX - oX) > playerWidth((byte) 1)
              && Math.abs(terrainY - oY) > playerWidth((byte) 1))
      {
        return true;
      }
      else return false;
    } else return true;
  }

  public void decide(){
    if(ball[9] == 1){
      if (awayPowerUp[0] == 1 && awayPowerUp[1] == 3) {
        planSimple();
      } else if (isAhead((byte) 0, ownerUnit)) {
        aimAt((byte) 0, ownerUnit);
        kickBall((byte) 0, ownerUnit);
      } else if (computerPlan == 0) {
        planOpening();
      } else if (computerPlan == 1) {
        planMidgame();
      } else if (computerPlan == 2) {
        planAttack();
      } else if (computerPlan == 3) {
      }
    } else {
      if(awayPowerUp[0] == 1 && awayPowerUp[1] == 3){
        chaseBall((byte) 0, (byte) (timeStopOwner & 0xf));
        return;
      }
      if(awayPassTarget != -1){
        chaseBall((byte) 0, awayPassTarget);
        return;
      }
    }
  }

  public void planOpening(){
    if(hasBall((byte) 0, (byte) 4)){
      if(isPathClear((byte) 4, (byte) 2)){
        keeperClearance((byte) 2);
      } else {
        keeperClearance((byte) 3);
      }

      moveToIndex((byte) 0, (byte) 0, 9);
      moveToIndex((byte) 0, (byte) 1, 6);
      moveToIndex((byte) 0, (byte) 2, 24);
      moveToIndex((byte) 0, (byte) 3, 16);
    } else if(hasBall((byte) 0, (byte) 0)){
      moveTo((byte) 0, ownerUnit, 9);
      moveToIndex((byte) 0, (byte) 1, 4);
      moveToIndex((byte) 0, (byte) 2, 29);
      moveToIndex((byte) 0, (byte) 3, 21);
    } else if(hasBall((byte) 0, (byte) 1)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 0, 6);
      moveOrFallBack((byte) 0, (byte) 0, 8);
      moveToIndex((byte) 0, (byte) 2, 23);
      moveToIndex((byte) 0, (byte) 3, 18);
    } else if(hasBall((byte) 0, (byte) 2)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 0, 29);
      moveOrFallBack((byte) 0, (byte) 0, 12);
      moveToIndex((byte) 0, (byte) 1, 6);
      moveToIndex((byte) 0, (byte) 3, 18);
    } else if(hasBall((byte) 0, (byte) 3)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 2, 19);
      moveOrFallBack((byte) 0, (byte) 1, 6);
      moveOrFallBack((byte) 0, (byte) 0, 8);
      moveToIndex((byte) 0, (byte) 2, 23);
    }
  }

  public void planMidgame(){
    if(hasBall((byte) 0, (byte) 4)){
      if(isPathClear((byte) 4, (byte) 2)){
        keeperClearance((byte) 2);
      } else {
        keeperClearance((byte) 3);
      }

      moveToIndex((byte) 0, (byte) 0, 8);
      moveToIndex((byte) 0, (byte) 1, 3);
      moveToIndex((byte) 0, (byte) 2, 25);
      moveToIndex((byte) 0, (byte) 3, 19);
    } else if(hasBall((byte) 0, (byte) 0)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 1, 8);
      moveOrFallBack((byte) 0, (byte) 1, 4);
      moveToIndex((byte) 0, (byte) 2, 27);
      moveToIndex((byte) 0, (byte) 3, 19);
    } else if(hasBall((byte) 0, (byte) 1)){
      moveTo((byte) 0, ownerUnit, 2);
      moveToIndex((byte) 0, (byte) 0, 9);
      moveToIndex((byte) 0, (byte) 2, 29);
      moveToIndex((byte) 0, (byte) 3, 21);
    } else if(hasBall((byte) 0, (byte) 2)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 0, 29);
      moveOrFallBack((byte) 0, (byte) 0, 12);
      moveToIndex((byte) 0, (byte) 1, 6);
      moveToIndex((byte) 0, (byte) 3, 18);
    } else if(hasBall((byte) 0, (byte) 3)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 0, 18);
      moveOrFallBack((byte) 0, (byte) 1, 3);
      moveToIndex((byte) 0, (byte) 0, 9);
      moveToIndex((byte) 0, (byte) 2, 23);
    }
  }

  public void planSimple(){
    if(hasBall((byte) 0, (byte) 4)){
      keeperClearance((byte) (timeStopOwner & 0xf));
      moveToIndex((byte) 0, (byte) 0, 19);
    } else {
      moveTo((byte) 0, ownerUnit, 11);
    }
  }

  public void planAttack(){
    if(hasBall((byte) 0, (byte) 4)){
      if(isPathClear((byte) 4, (byte) 2)){
        keeperClearance((byte) 2);
      } else if(isPathClear((byte) 4, (byte) 3)){
        keeperClearance((byte) 3);
      } else {
        keeperClearance((byte) 1);
      }

      moveToIndex((byte) 0, (byte) 0, 8);
      moveToIndex((byte) 0, (byte) 1, 25);
      moveToIndex((byte) 0, (byte) 2, 19);
      moveToIndex((byte) 0, (byte) 3, 22);
    } else if(hasBall((byte) 0, (byte) 0)){
      if(isCloser((byte) 0, (byte) 0, (byte) 2)){
        moveTo((byte) 0, ownerUnit, 4);
        moveToIndex((byte) 0, (byte) 2, 2);
        moveToIndex((byte) 0, (byte) 1, 12);
        moveToIndex((byte) 0, (byte) 3, 21);
      } else {
        moveAndRemember((byte) 0, ownerUnit, (byte) 2, 6);
        moveOrFallBack((byte) 0, (byte) 2, 2);
        moveToIndex((byte) 0, (byte) 1, 12);
        moveToIndex((byte) 0, (byte) 3, 21);
      }
    } else if(hasBall((byte) 0, (byte) 1)){
      if(isCloser((byte) 0, (byte) 1, (byte) 2)){
        moveTo((byte) 0, ownerUnit, 12);
        moveToIndex((byte) 0, (byte) 2, 4);
        moveToIndex((byte) 0, (byte) 0, 10);
        moveToIndex((byte) 0, (byte) 3, 21);
      } else {
        moveAndRemember((byte) 0, ownerUnit, (byte) 2, 8);
        moveOrFallBack((byte) 0, (byte) 2, 4);
        moveToIndex((byte) 0, (byte) 0, 10);
        moveToIndex((byte) 0, (byte) 3, 21);
      }
    } else if(hasBall((byte) 0, (byte) 2)){
      moveTo((byte) 0, ownerUnit, 2);
      moveToIndex((byte) 0, (byte) 0, 10);
      moveToIndex((byte) 0, (byte) 1, 12);
      moveToIndex((byte) 0, (byte) 3, 21);
    } else if(hasBall((byte) 0, (byte) 3)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 2, 18);
      moveOrFallBack((byte) 0, (byte) 2, 2);
      moveToIndex((byte) 0, (byte) 0, 10);
      moveToIndex((byte) 0, (byte) 1, 12);
    }
  }

  public boolean shouldShoot(byte unitIndex){
    if(awayPowerUps <= 0) return false;
    boolean b = canUsePowerUp((byte) 0, unitIndex);
    if(!b) return b;
    if(currentLevel == 3) return canFire(unitIndex);
    else return false;
  }

  public boolean isOutOfRange(){
    return !(ballX() > GameScreen.midX - 60 && ballX() < GameScreen.midX + 60);
  }

  public boolean canFire(byte unitIndex){
    if(!isOutOfRange()) return false;
    if(ownerTeam == 1){
      boolean b = isNearPoint((byte) 0, unitIndex, false, ballX(), ballY());

      if(!b) return b;
      if(ball[9] == 1) return true;
      return false;
    }
    return true;
  }

  // multi-tap text entry for the high score name
  public void handleKey(int key)
  {
    int replic = key - GameScreen.KEY_NUM0;
    boolean curr = (focusIndex == -1);
    boolean flag2 = curr ^ !(focusIndex == replic);
    if (flag2)
    {
      typedName += pendingLetter;
      pendingLetter = "";
    }

    if (key == GameScreen.CLEAR_KEY)   { letterIndex = -1; }
    else if (key == '*')            // backspace
    {
      if (typedName.length() > 0)
      {
        typedName = typedName.substring(0, typedName.length()-1);
      }
      letterIndex = -1;
    }
    else if (key == '#') { typedName += pendingLetter;      // add last ch
      pendingLetter = "";
      letterIndex = -1; }
    else if (key != GameScreen.SOFT_LEFT && key != GameScreen.FIRE)
    {
      if (typedName.length() > 7) return;
      if (key == 4096)
      {
        String s = arena.textInputKeys[0];
        try {
          pendingLetter = ""+s.charAt(0);
        } catch (Exception e) { }

        handleKey('#');
        return;
      }

      if (replic >= 0 && replic <= arena.textInputKeys.length)
      {
        if (replic != focusIndex)
        {
          letterIndex = 0;
          focusIndex = replic;
        }
        else
        {
          letterIndex = letterIndex + 1;
          if (letterIndex >= arena.textInputKeys[focusIndex].length())
          {
            letterIndex = 0;
          }
        }
      }
      else
      {
        focusIndex = -1;
      }

      String textToUse = (focusIndex != -1) ? arena.textInputKeys[focusIndex] : "";
      try {
        pendingLetter = "" + textToUse.charAt(letterIndex);
      } catch (Exception e) { }
    }
    else {       // confirm pressed
      typedName += pendingLetter;
      if (gameState == 21)
      {
        if (typedName.length() == 0) typedName = arena.playerLabel;
        loadLeaderboard();
        insertHighScore(typedName, finalScore);
        saveLeaderboard();

        scoresEntered = true;
        saveSettings();
        changeState(8);
        letterIndex = -1;
      }
    }
  }

    public boolean visible;
    public boolean locked;
    public static int kickPower = 0;
    public boolean refreshNeeded;
    public int cursor;
    public static long lastTickTime = 0L;
    public static int scoreLimit;
    public static int elapsedSeconds;
    public static int[] centerSpot;
    public static byte playPhase;
    public static boolean animationsFrozen;
    public static int awayKicks;
    public static boolean teamOneShot;
    public static boolean halfTime;
    public byte[] saveData;
    public long powerUpTime;
    public static int ballFlightTime;
    public static int[] workVector;
    public byte keeperDelay;
    public static boolean keeperLanded;
    public boolean waiting;
    public long lastUpdateTime;
    public int[] oldPosition;
    public int[] newPosition;
    public static int lastCollision;
    public int[] teamOneStats;
    public int[] teamZeroStats;
    public boolean awayPowerUpUsed;
    public boolean homePowerUpUsed;
    public int tauntIndex;
    public int[] passTargetPosition;

    // True while the ball is vertically within twice the goal's half-width of the goal centre
    public boolean isBallNearGoalMouth(byte team) {
        return Math.abs(goalCenterY - ballY()) < goalHalfWidth + goalHalfWidth;
    }

    public void updateKeeper(byte team) {
        int[] keeper = teamRow(team, (byte) 4);
        int goalX = team == 1 ? leftGoalX : rightGoalX;
        if (keeper[12] != 0) {
            keeper[12]--;
        }
        if (teamState(team, (byte) 4) == 5) {
            if (keeper[11] == 0) {
                keeper[9] = 2;
                keeper[3] = 0;
                keeper[4] = 0;
                keeper[10] = 0;
                keeper[0] = toFixed(goalX);
                keeper[12] = teamParam(team, 9);
                keeper[7] = 0;
                keeper[6] = keeper[15] == 1 ? toFixed(1) : toFixed(-1);
            } else {
                keeper[11]--;
            }
            return;
        }
        if (keeper[3] == 0 && keeper[4] == 0) {
            keeper[9] = 2;
            keeper[10] = 0;
        } else if (keeper[9] == 2) {
            keeper[9] = 0;
            keeper[10] = 0;
        }
        int[] next = add(positionOf(keeper), velocityOf(keeper));
        // The keeper stays near the goal mouth; with the ball he may step a little further out
        if (hasBall(team, (byte) 4)) {
            if (next[1] > toFixed(goalCenterY + goalHalfWidth + 20)) {
                next[1] = toFixed(goalCenterY + goalHalfWidth + 20);
            } else if (next[1] < toFixed(goalCenterY - goalHalfWidth - 20)) {
                next[1] = toFixed(goalCenterY - goalHalfWidth - 20);
            }
        } else if (next[1] > toFixed(goalCenterY + goalHalfWidth)) {
            next[1] = toFixed(goalCenterY + goalHalfWidth);
        } else if (next[1] < toFixed(goalCenterY - goalHalfWidth)) {
            next[1] = toFixed(goalCenterY - goalHalfWidth);
        }
        keeper[0] = next[0];
        keeper[1] = next[1];
        keeper[7] = 0;
        keeper[6] = keeper[15] == 1 ? toFixed(1) : toFixed(-1);
        if (team == 1 && playPhase == 4) {
            keeper[4] = 0;
            keeper[3] = 0;
        }
    }

    public void keeperClearance(byte target) {
        if (teamRow((byte) 0, (byte) 4)[9] != 5) {
            if (keeperDelay == 0) {
                passBallTo((byte) 0, target);
            } else {
                keeperDelay--;
            }
        }
    }

    public void passBallTo(byte team, byte target) {
        int[] passer = teamRow(team, (byte) 4);
        int[] receiver = teamRow(team, target);
        if (team == 1) {
            this.homePassTarget = target;
        } else {
            awayPassTarget = target;
        }
        int[] savedDirection = headingOf(passer);
        passTargetPosition = positionOf(receiver);
        int[] aim = normalize(subtract(passTargetPosition, positionOf(passer)));
        // Face the receiver only for the kick, then restore the previous facing
        passer[6] = aim[0];
        passer[7] = aim[1];
        kickBall(team, (byte) 4);
        passer[6] = savedDirection[0];
        passer[7] = savedDirection[1];
    }

    public void knockDown(byte team, byte slot, byte attackerTeam) {
        int[] player = teamRow(team, slot);
        player[9] = 4;
        player[10] = 0;
        player[11] = teamParam(attackerTeam, 10);
    }

    public void tackle(byte team, byte slot) {
        if (ownerUnit == 4) {
            return;
        }
        int[] player = teamRow(team, slot);
        if (ownerTeam != team && player[9] != 4 && player[9] != 3 && player[12] == 0) {
            player[9] = 3;
            player[10] = 0;
            player[11] = teamParam(team, 10) - 5;
            int[] velocity = scale(headingOf(player), teamParam(team, 1));
            player[3] = velocity[0];
            player[4] = velocity[1];
            updatePlayer(team, slot);
            return;
        }
    }

    public void shootBall(byte team, byte slot) {
        int[] shooter = teamRow(ownerTeam, ownerUnit);
        ball[6] = shooter[6];
        ball[7] = shooter[7];
        int reach = (teamParam(ownerTeam, 3) >> 1) + (toFixed(ballWidth()) >> 1) + toFixed(10);
        int[] start = add(positionOf(shooter), scale(headingOf(shooter), reach));
        ball[0] = start[0];
        ball[1] = start[1];
        ball[2] = 0;
        kickPower = teamParam(team, 11);
        kickPower = fixedMul(kickPower, 150);
        int[] velocity = scale(headingOf(ball), kickPower + kickPower);
        ball[3] = velocity[0];
        ball[4] = velocity[1];
        ball[5] = 640;
        ballFlightTime = 70;
        if (team == 1) {
            homeKicks++;
            teamOneShot = true;
            homePassTarget = -1;
        } else {
            awayKicks++;
            awayPassTarget = -1;
        }
        ball[9] = 0;
        shooter[9] = 1;
        shooter[10] = 0;
        if (team == 0) {
            shooter[14] = -1;
        }
        updatePlayer(team, slot);
    }

    public boolean isBallHeadingForward(byte team) {
        if (teamRow(team, (byte) 4)[15] == 1) {
            return ball[6] > 0;
        }
        return ball[6] < 0;
    }

    public void kickBall(byte team, byte slot) {
        int[] kicker = teamRow(ownerTeam, ownerUnit);
        ball[6] = kicker[6];
        ball[7] = kicker[7];
        int reach = (teamParam(ownerTeam, 3) >> 1) + (toFixed(ballWidth()) >> 1) + toFixed(10);
        int[] start = add(positionOf(kicker), scale(headingOf(kicker), reach));
        ball[0] = start[0];
        ball[1] = start[1];
        ball[2] = 0;
        kickPower = teamParam(team, 11);
        kickPower = fixedMul(kickPower, 150);
        byte passTarget = team == 1 ? homePassTarget : awayPassTarget;
        // Without a pass target a field player facing forward shoots; otherwise the ball is passed
        if (slot != 4 && passTarget == -1 && isBallHeadingForward(team)) {
            int[] velocity = scale(headingOf(ball), kickPower + kickPower);
            ball[3] = velocity[0];
            ball[4] = velocity[1];
            ball[5] = 640;
            ballFlightTime = 70;
            if (team == 1) {
                homeKicks++;
                teamOneShot = true;
            } else {
                awayKicks++;
            }
        } else {
            int[] velocity;
            if (team == 1) {
                if (homePassDirection != null) {
                    velocity = scale(homePassDirection, kickPower);
                } else {
                    velocity = scale(headingOf(ball), kickPower);
                }
            } else if (awayPassDirection != null) {
                velocity = scale(awayPassDirection, kickPower);
            } else {
                velocity = scale(headingOf(ball), kickPower);
            }
            ball[3] = velocity[0];
            ball[4] = velocity[1];
            ball[5] = toFixed(3);
            ballFlightTime = 100;
        }
        ball[9] = 0;
        kicker[9] = 1;
        if (team == 0) {
            kicker[14] = -1;
        }
        kicker[10] = 0;
        updatePlayer(team, slot);
    }

    public int[] clampToPitch(byte team, byte slot, int[] position) {
        int leftMargin = fromFixed(teamParam(team, 3) >> 1);
        int rightMargin = leftMargin;
        int minY = GameScreen.pitchTop + leftMargin;
        int maxY = GameScreen.pitchBottom - leftMargin;
        int minX = GameScreen.pitchTopLeftX + leftMargin;
        int maxX = GameScreen.pitchTopRightX - leftMargin;
        byte direction = slotDirectionBits(team, slot);
        if (hasBall(team, slot)) {
            int ballSpeedX = fromFixed(ball[3]);
            if (isUp(direction)) {
                minY += ballSpeedX;
            }
            if (isLeft(direction)) {
                minX += ballSpeedX;
                leftMargin += ballSpeedX;
            } else if (isRight(direction)) {
                maxX -= ballSpeedX;
                rightMargin -= ballSpeedX;
            }
        }
        if (fromFixed(position[1]) <= minY) {
            position[1] = toFixed(minY);
        } else if (fromFixed(position[1]) >= maxY) {
            position[1] = toFixed(maxY);
        }
        // The side lines slant, so the x limit is interpolated at the current y
        if (fromFixed(position[0]) <= minX) {
            int edge = interpolate(GameScreen.pitchTopLeftX, GameScreen.pitchTop, GameScreen.pitchBottomLeftX, GameScreen.pitchBottom, fromFixed(position[1]));
            if (fromFixed(position[0]) <= edge + leftMargin) {
                position[0] = toFixed(edge + leftMargin);
            }
        } else if (fromFixed(position[0]) >= maxX) {
            int edge = interpolate(GameScreen.pitchTopRightX, GameScreen.pitchTop, GameScreen.pitchBottomRightX, GameScreen.pitchBottom, fromFixed(position[1]));
            if (fromFixed(position[0]) >= edge - rightMargin) {
                position[0] = toFixed(edge - rightMargin);
            }
        }
        return position;
    }

    public void updatePlayer(byte team, byte slot) {
        int[] player = teamRow(team, slot);
        if (player[12] != 0) {
            player[12]--;
        }
        if ((team == 1 ? homePowerUp : awayPowerUp)[0] == 0) {
            player[21] = 0;
        }
        if (player[9] != 1 && player[9] != 6 && player[9] != 7 && player[9] != 8) {
            if (player[9] == 4) {
                if (player[11] != 0) {
                    player[11]--;
                    return;
                }
                player[9] = 2;
                player[3] = 0;
                player[4] = 0;
                player[10] = 0;
            }
            if (fromFixed(player[3]) == 0 && fromFixed(player[4]) == 0) {
                player[9] = 2;
                player[10] = 0;
                return;
            }
            if (player[9] == 2) {
                player[9] = 0;
                player[10] = 0;
            }
            if (player[9] == 3) {
                if (player[11] == 0) {
                    player[9] = 0;
                    player[10] = 0;
                    player[12] = teamParam(team, 9);
                } else {
                    player[11]--;
                }
            }
            int[] next = clampToPitch(team, slot, computeMoves(team, slot));
            player[0] = next[0];
            player[1] = next[1];
            return;
        }
    }

    public byte verticalAnimation(byte state) {
        int animation = 0;
        switch (state) {
            case 0:
                animation = 2;
                break;
            case 1:
                animation = 1;
                break;
            case 2:
                animation = 0;
                break;
            case 3:
                animation = 3;
                break;
            case 4:
                animation = 20;
                break;
            case 7:
            case 8:
                animation = 0;
                break;
            default:
                break;
        }
        return (byte) animation;
    }

    public byte leftAnimation(byte state) {
        int animation = 0;
        switch (state) {
            case 0:
                animation = 6;
                break;
            case 1:
                animation = 5;
                break;
            case 2:
                animation = 4;
                break;
            case 3:
                animation = 7;
                break;
            case 4:
                animation = 20;
                break;
            case 7:
            case 8:
                animation = 4;
                break;
            default:
                break;
        }
        return (byte) animation;
    }

    public byte rightAnimation(byte state) {
        int animation = 0;
        switch (state) {
            case 0:
                animation = 14;
                break;
            case 1:
                animation = 13;
                break;
            case 2:
                animation = 12;
                break;
            case 3:
                animation = 15;
                break;
            case 4:
                animation = 20;
                break;
            case 7:
            case 8:
                animation = 12;
                break;
            default:
                break;
        }
        return (byte) animation;
    }

    public byte leftDiagonalAnimation(byte state) {
        int animation = 0;
        switch (state) {
            case 0:
                animation = 10;
                break;
            case 1:
                animation = 9;
                break;
            case 2:
                animation = 8;
                break;
            case 3:
                animation = 11;
                break;
            case 4:
                animation = 20;
                break;
            case 7:
            case 8:
                animation = 8;
                break;
            default:
                break;
        }
        return (byte) animation;
    }

    public byte rightDiagonalAnimation(byte state) {
        int animation = 0;
        switch (state) {
            case 0:
                animation = 18;
                break;
            case 1:
                animation = 17;
                break;
            case 2:
                animation = 16;
                break;
            case 3:
                animation = 19;
                break;
            case 4:
                animation = 20;
                break;
            case 7:
            case 8:
                animation = 16;
                break;
            default:
                break;
        }
        return (byte) animation;
    }

    public byte keeperAnimation(byte team) {
        byte state = teamState(team, (byte) 4);
        byte direction = slotDirectionBits(team, (byte) 4);
        if (state == 2) {
            if (hasBall(team, (byte) 4)) {
                return 22;
            }
            return 21;
        }
        if (state == 1) {
            if (isUp(direction)) {
                return 21;
            }
            if (isDown(direction)) {
                return 21;
            }
            return 21;
        }
        if (state == 0) {
            if (hasBall(team, (byte) 4)) {
                return 23;
            }
            return 23;
        }
        if (state != 5 && state != 4) {
            return -1;
        }
        if (teamRow(team, (byte) 4)[7] == 181) {
            return 25;
        }
        return 24;
    }

    public void advanceAnimation(byte team, byte slot, byte animation, byte state, byte direction) {
        int set = spriteSetOf(team, slot);
        if (set == 1) {
            set = 0;
        }
        if (teamRow(team, slot)[20] != 0) {
            teamRow(team, slot)[20] = teamRow(team, slot)[20] - 1;
            return;
        }
        teamRow(team, slot)[20] = 1;
        // While a super shot is running, the other team's field players animate slower
        if (slot != 4 && timeStopOwner >> 4 != team && timeStop) {
            teamRow(team, slot)[20] = 1 + (timeStopSlowdown >> 1);
        }
        if (matchPeriod >= 3 && slot == 4 && team == 0) {
            setTeamFrame(team, slot, 0);
            return;
        }
        int frame = teamFrame(team, slot);
        int next;
        if (frame >= frameSets[set][animation].length - 1) {
            next = 0;
        } else {
            frame++;
            next = frame;
        }
        int newFrame = next;
        if (state == 5 && newFrame == 1) {
            int[] player = teamRow(team, slot);
            if (player[7] > 0) {
                // Dive offset packed as x in the high 16 bits and y in the low 16 bits
                int offsetX = teamParam(team, 18) >> 16;
                int offsetY = teamParam(team, 18) & 0xffff;
                player[1] += toFixed(offsetY);
                if (player[6] > 0) {
                    player[0] += toFixed(offsetX);
                } else {
                    player[0] -= toFixed(offsetX);
                }
            }
        }
        if (state == 3 && hasBall(team, slot)) {
            newFrame = 0;
            setTeamState(team, slot, 0);
            teamRow(team, slot)[12] = teamParam(team, 9);
        } else if (state != 4 && state != 3 && state != 5 || newFrame != 0) {
            if (state == 7 && newFrame == 0) {
                int[] player = teamRow(team, slot);
                setTeamState(team, slot, 8);
                if (ball[6] > 0) {
                    player[0] = toFixed(ballX() + 3);
                } else if (ball[6] < 0) {
                    player[0] = toFixed(ballX() - 3);
                }
                if (ball[7] > 0) {
                    player[1] = toFixed(ballY() + 3);
                } else if (ball[7] < 0) {
                    player[1] = toFixed(ballY() - 3);
                }
            } else if (state != 0 && state != 5 && newFrame == 0) {
                setTeamState(team, slot, 2);
                teamRow(team, slot)[3] = 0;
                teamRow(team, slot)[4] = 0;
                teamRow(team, slot)[5] = 0;
            }
        } else {
            newFrame = frameSets[set][animation].length - 1;
            if (slot == 4) {
                keeperLanded = true;
            }
        }
        setTeamFrame(team, slot, newFrame);
    }

    public void animatePlayer(byte team, byte slot) {
        byte state = teamState(team, slot);
        byte direction = slotDirectionBits(team, slot);
        switch (direction) {
            case 1:
            case 2:
                teamRow(team, slot)[13] = verticalAnimation(state);
                break;
            case 16:
                teamRow(team, slot)[13] = leftAnimation(state);
                break;
            case 17:
            case 18:
                teamRow(team, slot)[13] = leftDiagonalAnimation(state);
                break;
            case 32:
                teamRow(team, slot)[13] = rightAnimation(state);
                break;
            case 33:
            case 34:
                teamRow(team, slot)[13] = rightDiagonalAnimation(state);
                break;
            default:
                break;
        }
        advanceAnimation(team, slot, (byte) teamValue(team, slot, 13), state, direction);
    }

    public void animateKeeper(byte team) {
        teamRow(team, (byte) 4)[13] = keeperAnimation(team);
        byte state = teamState(team, (byte) 4);
        byte direction = slotDirectionBits((byte) 1, (byte) 4);
        advanceAnimation(team, (byte) 4, (byte) teamValue(team, (byte) 4, 13), state, direction);
    }

    public void animateTeam(byte team) {
        int size = teamSize(team);
        for (byte slot = 0; slot < size - 1; slot++) {
            animatePlayer(team, slot);
        }
        animateKeeper(team);
    }

    public void animateAll() {
        if (animationsFrozen) {
            return;
        }
        animateTeam((byte) 1);
        animateTeam((byte) 0);
    }

    public boolean findCollision(byte team, byte slot, byte otherTeam, int range) {
        int[] player = teamRow(team, slot);
        int size = teamSize(otherTeam);
        for (byte otherSlot = 0; otherSlot < size; otherSlot++) {
            int[] other = teamRow(otherTeam, otherSlot);
            if (otherTeam != team || otherSlot != slot) {
                int distanceX = Math.abs(other[0] - player[0]);
                int distanceY = Math.abs(other[1] - player[1]);
                if (distanceX <= range && distanceY <= range) {
                    lastCollision = otherTeam << 4 | otherSlot;
                    lastPath = project(subtract(positionOf(player), positionOf(other)), perpendicular(headingOf(player)));
                    if (fromFixed(vecLength(lastPath)) == 0) {
                        lastPath = copyInto(lastPath, defaultPush);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void checkCollisions(byte team, byte slot, int extraRange) {
        clearPath();
        int range = toFixed(30) + extraRange;
        if (findCollision(team, slot, (byte) 1, range)) {
            return;
        }
        findCollision(team, slot, (byte) 0, range);
    }

    public void pushAlong(byte team, byte slot, int[] direction) {
        pathTo(teamRow(team, slot), direction);
    }

    public void computeSeparation(byte team, byte slot, byte otherTeam, byte otherSlot) {
        interceptPath(teamRow(team, slot), teamRow(otherTeam, otherSlot), teamParam(team, 7));
    }

    public void computeBallSeparation(byte team, byte slot) {
        int[] player = teamRow(team, slot);
        System.arraycopy(ball, 0, ballCopy, 0, 9);
        int radius = teamParam(team, 7);
        ballCopy[2] = 0;
        ballCopy[5] = 0;
        interceptPath(player, ballCopy, radius);
    }

    public int[] steerWithSpeed(byte team, byte slot, int[] direction, int speed) {
        int[] player = teamRow(team, slot);
        int acceleration = teamParam(team, 0);
        int friction = teamParam(team, 2);
        if (player[21] == 2) {
            speed = toFixed(14);
            acceleration = toFixed(14);
        }
        return accelerate(player, direction, acceleration, speed, friction);
    }

    public int[] steer(byte team, byte slot, int[] direction) {
        int[] player = teamRow(team, slot);
        int speed = teamParam(team, 1);
        int acceleration = teamParam(team, 0);
        int friction = teamParam(team, 2);
        if (player[21] == 2) {
            speed = toFixed(14);
            acceleration = toFixed(14);
        }
        return accelerate(player, direction, acceleration, speed, friction);
    }

    public void applyInput(byte team, byte slot, byte input) {
        int[] direction = new int[3];
        if (slot == 4) {
            int[] keeper = teamRow(team, slot);
            if (keeper[9] != 5) {
                int speed = teamParam(team, 1);
                if (isUp(input)) {
                    direction[1] = toFixed(-4);
                } else if (isDown(input)) {
                    direction[1] = toFixed(4);
                }
                int[] velocity = withLength(direction, speed);
                keeper[3] = velocity[0];
                keeper[4] = velocity[1];
            }
            dirX = 0;
            dirY = 0;
        } else {
            int[] velocity = velocityOf(teamRow(team, slot));
            if (isUp(input)) {
                direction[1] = -128;
            } else if (isDown(input)) {
                direction[1] = 128;
            }
            if (isLeft(input)) {
                direction[0] = -128;
            } else if (isRight(input)) {
                direction[0] = 128;
            }
            // No input: steer against the current velocity to slow down
            if (input == 0) {
                direction[0] = -velocity[0];
                direction[1] = -velocity[1];
            }
            steer(team, slot, direction);
        }
    }

    public void setVelocity(byte team, byte slot, int[] direction) {
        int[] player = teamRow(team, slot);
        int[] velocity = withLength(direction, teamParam(team, 1));
        player[3] = velocity[0];
        player[4] = velocity[1];
        if (slot != 4 && fromFixed(vecLength(velocity)) != 0) {
            byte oldBits = directionBitsOf(player);
            int[] facing = normalize(velocity);
            player[6] = facing[0];
            player[7] = facing[1];
            if (oldBits != directionBitsOf(player)) {
                player[10] = 0;
            }
        }
    }

    public void moveWithCollision(byte team, byte slot, int[] direction) {
        checkCollisions(team, slot, 0);
        if (fromFixed(vecLength(lastPath)) == 0) {
            pushAlong(team, slot, direction);
        }
        steer(team, slot, lastPath);
        updatePlayer(team, slot);
    }

    public void moveTowardsPlayer(byte team, byte slot, byte otherTeam, byte otherSlot) {
        computeSeparation(team, slot, otherTeam, otherSlot);
        steer(team, slot, lastPath);
        updatePlayer(team, slot);
    }

    public void chaseBallWithSpeed(byte team, byte slot, int speed) {
        computeBallSeparation(team, slot);
        steerWithSpeed(team, slot, lastPath, speed);
        updatePlayer(team, slot);
    }

    public void chaseBall(byte team, byte slot) {
        computeBallSeparation(team, slot);
        steer(team, slot, lastPath);
        updatePlayer(team, slot);
    }

    public void resetAnimationDelays() {
        for (byte index = 0; index < homeTeam.length; index++) {
            homeTeam[index][20] = 1;
            awayTeam[index][20] = 1;
        }
    }

    public void activatePowerUp(byte team, byte slot, byte type) {
        if (timeStop) {
            return;
        }
        int[] player = teamRow(team, slot);
        if (!canUsePowerUp(team, slot)) {
            return;
        }
        int[] powerUp = team == 1 ? homePowerUp : awayPowerUp;
        powerUp[0] = 1;
        powerUp[1] = type;
        powerUp[2] = 50;
        player[21] = type;
        if (type == 3) {
            timeStop = true;
            timeStopOwner = (byte) (team << 4 | slot);
            timeStopSlowdown = 0;
        }
        if (team == 0) {
            awayPowerUpUsed = true;
            powerUpTime = System.currentTimeMillis();
            tauntIndex = Math.abs((int) powerUpTime % arena.taunts.length);
            awayPowerUps--;
        } else {
            homePowerUpUsed = true;
            powerUpTime = System.currentTimeMillis();
            homePowerUps--;
        }
    }

    public boolean canUsePowerUp(byte team, byte slot) {
        if (team == 0 && awayPowerUps <= 0) {
            return false;
        }
        if (slot != 4 && matchPeriod <= 2) {
            int inUse = team == 1 ? homePowerUp[0] == 1 ? 1 : 0 : awayPowerUp[0] == 1 ? 1 : 0;
            int cooldown = team == 1 ? homePowerUp[3] : awayPowerUp[3];
            return inUse == 0 && cooldown == 0;
        }
        return false;
    }
}
