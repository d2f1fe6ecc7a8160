package unnamed;

import com.anino.framework.GameFrameworkMIDlet;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class ArcadeGame extends GameBase
{
    public boolean paused = false;
    public Image backImage;
    public int frameCounter = 0;
    public int moveDelay = 0;
    public GameScreen arena;
    public byte menuScroll = 0;
    public final byte team = 47;
    public final byte[] moveCosts = new byte[]
    {
        0, 7, 12, 19
    };
    public byte cupIndex = 1;
    public byte cupPhase = 1;
    public byte handCount = 0;
    public byte cupWins = 0;
    public boolean active2 = false;
    public boolean doubleMode = false;
    public int bonusScore = 0;
    public short comboCount = 0;
    public boolean finished = true;
    public boolean loaded = false;
    public Random random;
    public boolean inputEnabled = true;
    public short distance = -180;
    public byte difficulty = 0;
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
    public String[] dataFiles = new String[10];
    public int[] highScores = new int[10];
    public byte keyState = 0;
    public final int scaleX = 1;
    public final int limit = 1;
    public final int spriteW = 1;
    public final int spriteH = 1;
    public final int frameSkip = 1;
    public String[] cupNames = new String[]
    {
        "0", "1", "2", "3", "4", "5", "6", "7"
    };
    public boolean introShown = false;
    public static int[] pointsTable;
    public String currentText = "0";
    public int loadedLevel;
    public byte startSide;
    public int ballRadius;
    public int pixelCounter;
    public int ballX = 0;
    public int ballY = 0;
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
    public static long idleTimeout = 3000L;
    public static long frameDelta = 0L;
    public static boolean isTimeUp = false;
    public byte doubleModeFlag = 0;
    public static int homeGoalCount;
    public static int awayGoalCount;
    public static int fieldWidth;
    public static int cooldown2;
    public static int maxHealth;
    public int[] lastPath;
    public static int[] lastPath2;
    public static int[] pathTable;
    public static int[] enemyX;
    public static int[][] homeTeam;
    public static int[][] awayTeam;
    public static int[] animFrames;
    public static int[] bestScores;
    public static byte activeTeam2;
    public static byte matchType;
    public static byte matchMode;
    public static boolean matchStarted;
    public static boolean matchOver;
    public static long matchStartTime;
    public static boolean goalScored;
    public static int leftScore;
    public static int period;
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
    public static byte lastKey;
    public int selectedIndex;
    public byte[] teamStats = new byte[11];
    public int[] statValues = new int[11];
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
    public boolean cameraSwapped;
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
    public int scoreToBeat;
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
    public int arrowX = GameScreen.fieldLeft + (GameScreen.fieldRight - GameScreen.fieldLeft >> 1) - 12;
    public int arrowStep = 6;
    public static int globalCounter;
    public int[] homeBuffer;
    public int[] awayBuffer;
    public int lives = 3;
    public int livesX;
    public boolean gameOver;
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
    public String animName = "";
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

    public void clampCamera()
    {
        if (homeScore() < (-ballX - 10) + fieldWidth >> 1)
        {
            ballX = -Math.max(0, homeScore() - (fieldWidth >> 1));
        }
        else if (homeScore() > (-ballX + 10) + fieldWidth >> 1)
        {
            ballX = -(Math.min(309, homeScore()
                               + (fieldWidth >> 1)) - fieldWidth);
        }

        if (awayScore() < (-ballY - 10) + cooldown2 >> 1)
        {
            ballY = -Math.max(0, awayScore() - (cooldown2 >> 1));
        }
        else if (awayScore() > (-ballY + 10) + cooldown2 >> 1)
        {
            ballY = -(Math.min(192, awayScore()
                               + (cooldown2 >> 1)) - cooldown2);
        }
    }

    public void followTarget()
    {
        int destX = -ballX + (fieldWidth >> 1);
        int destY = -ballY + (cooldown2 >> 1);
        int curX = homeScore();
        int curY = awayScore();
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
        ballX = -iDispX + (fieldWidth >> 1);
        ballY = -iDispY + (cooldown2 >> 1);

        if (ballX > 0)
        {
            ballX = 0;
        }

        if (ballY > 0)
        {
            ballY = 0;
        }

        if (ballX < -309 + arena.getWidth())
        {
            ballX =  -309 + arena.getWidth();
        }

        if (ballY < -192 + arena.getHeight())
        {
            ballY =  -192 + arena.getHeight();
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

    public void handleInput()
    {
        if (confirmMode)
        {
            if (keyCode == arena.LEFT
                    || keyCode == 52
                    || keyCode == arena.RIGHT
                    || keyCode == 54)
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
            else if (keyCode == arena.selectKey
                     || keyCode == arena.FIRE
                     || keyCode == 53)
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

        if (keyCode == arena.DOWN || keyCode == 56)
        {
            menuIndex++;

            if (menuIndex > 3)
            {
                menuIndex = 0;
            }
        }
        else if (keyCode == arena.UP || keyCode == 50)
        {
            menuIndex--;

            if (menuIndex < 0)
            {
                menuIndex = 3;
            }
        }
        else if (keyCode == arena.selectKey
                 || keyCode == arena.FIRE
                 || keyCode == 53)
        {
            switch (menuIndex)
            {
                case 0:
                    doubleMode = false;

                    if (loadProgress() && !cameraSwapped)
                    {
                        setScreen(22);
                    }
                    else
                    {
                        setScreen(7);
                    }

                    break;
                case 1:
                    if (loadProgress() && cameraSwapped)
                    {
                        setScreen(22);
                    }
                    else
                    {
                        setScreen(12);
                    }

                    break;
                case 2:
                    setScreen(6);
                    break;
                case 3:
                    confirmMode = true;
                    menuState = 0;
                    inputEnabled = false;
                    break;
            }
        }
    }

    public void onAction()
    {
        introShown = false;

        if (doubleMode)
        {
            doubleMode = false;

            if (cupIndex >= 4 && cupPhase == 1)
            {
                homeBuffer[0] = 0;
                cupIndex = 1;
                cupPhase = 1;
                cupWins = 0;
                roundNumber = 1;
                saveCupInfo();
                animName = "";
                loadLeaderboard();

                if (scoreToBeat != 0)
                {
                    if (insertHighScore(animName, scoreToBeat))
                    {
                        setScreen(21);
                    }
                }
            }
            else if (period >= leftScore)
            {
                animName = "";
                loadLeaderboard();

                if (scoreToBeat != 0)
                {
                    if (insertHighScore(animName, scoreToBeat))
                    {
                        setScreen(21);
                    }
                }
            }
            else if (cupPhase == 2 && cupIndex >= 3)
            {
                setScreen(11);
            }
            else
            {
                setScreen(12);
            }
        }
        else
        {
            setScreen(5);
        }
    }
}
