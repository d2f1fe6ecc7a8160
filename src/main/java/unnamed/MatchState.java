/*
 * Keeps the match's shared state as fields and supplies 24.8 fixed-point maths with 8 fractional
 * bits. Three-component vectors stored as int arrays are built on that maths, and every vector
 * operation ends in fixedMul or fixedDiv. Packed state arrays are split into position, velocity
 * and heading by positionOf, velocityOf and headingOf. directionBitsOf turns a heading into nibble
 * flags that isUp, isDown, isLeft and isRight read. teamRow, teamValue and teamParam choose the
 * home arrays for role 1 and the away arrays for role 0, so those static arrays must be assigned
 * before any lookup. An initAwayParams method fills awayParams.
 */
package unnamed;

import com.anino.framework.GameFrameworkMIDlet;
import java.util.Random;
import javax.microedition.lcdui.Image;

// The game's state and the helpers all its parts share: every field, the fixed-point and
// vector maths, the direction bits and the static accessors of the two teams.
public abstract class MatchState extends GameBase
{
    /**
     * Passes the midlet unchanged to GameBase; every field initializer below runs after that call
     * returns.
     */
    public MatchState(GameFrameworkMIDlet midlet)
    {
        super(midlet);
    }

    public boolean scoresEntered = false;
    public Image goalImage;
    public int textStop = 0;
    public int textStart = 0;
    public GameScreen screen;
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
    /**
     * Fields marked static belong to the class, so every instance reads and writes the same value.
     */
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
    /**
     * Both score tables are sized for 10 entries.
     */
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
    /**
     * Rows are picked by the player number n in teamRow and teamValue: homeTeam for role 1,
     * awayTeam for role 0.
     */
    public static int[][] homeTeam;
    public static int[][] awayTeam;
    /**
     * Read through teamParam, which subtracts toFixed(2) from home index 1 only; each
     * initAwayParams call replaces awayParams with a new 19-entry array.
     */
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
    /**
     * drawOrder and drawOrderY both hold 11 entries.
     */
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
    /**
     * Four rows of 25 ints, with one entry per row in groupPoints.
     */
    public int[][] groupTable = new int[4][25];
    public int[] groupPoints = new int[4];
    public int[] fixtures = new int[20];
    public byte fixtureIndex = 0;
    /**
     * homeIndex and awayIndex start at -1, outside the valid array range, until set.
     */
    public int homeIndex = -1;
    public int awayIndex = -1;
    public byte opponentLevel;
    public int[] opponentOrder;
    public byte opponentCount;
    public int[] opponentIds;
    /**
     * Evaluated when the class is initialised, through the static toFixed: 20 << 8 = 5120.
     */
    public static final int defaultSpeed = toFixed(20);
    public int speedLevel = 2;
    public String statusText;
    public int textX;
    public int textY;
    public boolean textVisible;
    public boolean textBlink;
    /**
     * Copied from GameScreen's static values when this object is constructed, so later changes
     * there are not seen here.
     */
    public int cursorX = GameScreen.defaultCursorX;
    public int cursorY = GameScreen.defaultCursorY;
    public boolean cursorMoved = false;
    public boolean cursorLocked = false;
    public int arrowOffset = 0;
    /**
     * Binary minus binds tighter than >>, so this is left plus half the top width minus 12; with
     * left 10 and right 230 it gives 10 + 110 - 12 = 108.
     */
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

    /**
     * Computes (val - max2) * (max - min2) / (min2 - min) + val in plain int arithmetic. For
     * example, (5, 2, 3, 0, 10) gives 2 * 8 / 2 + 5 = 13. It throws ArithmeticException when min2
     * equals min.
     */
    public static int interpolate(int val, int min2, int max2, int min,
                                  int max)
    {
        return (val - max2)
               *(max - min2)
               /(min2 - min)
               + val;
    }

    /**
     * Accepts either bound order; for example isBetween(5, 8, 2) is true because 5 - 8 < 0 and 5 -
     * 2 > 0, and either bound itself counts as inside.
     */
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
        // The arithmetic shift rounds toward negative infinity, so -1 (that is, -1/256) becomes
        // -1, not 0.
        return x >> 8;
    }

    /**
     * Valid only for |x| below 2^23; larger values lose their top bits.
     */
    public static int toFixed(int x)
    {
        return x << 8;
    }

    /**
     * Widening to long keeps the 16 fractional bits of the raw product from overflowing before the
     * shift; for example 2.0 * 3.0 is 512 * 768 = 393216, and >> 8 gives 1536, which is 6.0.
     */
    public static int fixedMul(int a, int b)
    {
        return (int)((long)a * (long)b >> 8);
    }

    /**
     * A zero divisor returns 0 instead of throwing, so callers such as normalize get zero vectors
     * for zero lengths.
     */
    public static int fixedDiv(int a, int b)
    {
        if (b == 0)
        {
            return 0;
        }

        // Shifting the dividend up 16 bits and the quotient down 8 keeps 8 extra bits before
        // truncation; for example fixedDiv(1536, 512) is 100663296 / 512 = 196608, and >> 8 gives
        // 768, which is 3.0.
        return (int)(((long)a << 16) / b >> 8);
    }

    /**
     * Newton's iteration for the square root in 24.8 form, capped at 12 steps.
     */
    public static int fixedSqrt(int x)
    {
        // Starts at the average of x and 1.0 (256); for x = 1024 (4.0) the guesses run 640, 524,
        // 512, and 512 is exactly 2.0.
        int guess = x + 256 >> 1;

        for (int i = 0; i < 12; i++)
        {
            // For x = 0 the guess halves each step (128, 64, ... 1, 0) and the loop leaves once it
            // reaches 0, so the result is 0 and fixedDiv is never called with a zero divisor.
            if (guess == 0)
            {
                break;
            }

            guess = guess + fixedDiv(x, guess) >> 1;
        }

        return guess;
    }

    /**
     * Squares are summed in fixed point and then square-rooted, so the result is also in 24.8
     * form.
     */
    public int vecLength(int[] v)
    {
        return fixedSqrt(fixedMul(v[0], v[0])
                         + fixedMul(v[1], v[1]) + fixedMul(v[2], v[2]));
    }

    /**
     * A zero vector has length 0, and fixedDiv then yields 0 for each component, so the result is
     * the zero vector rather than an exception.
     */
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

    /**
     * Equals the projection of a onto b only when b already has length 1.0 (256), because dot is
     * not divided by b's squared length.
     */
    public int[] project(int[] a, int[] b)
    {
        return scale(b, dot(a, b));
    }

    /**
     * Same precondition as project: b must be a unit vector for the remainder to be perpendicular
     * to b.
     */
    public int[] reject(int[] a, int[] b)
    {
        return subtract(a, project(a, b));
    }

    /**
     * Shortens v to length max, keeping its direction, only when it is longer than max.
     */
    public int[] clampLength(int[] v, int max)
    {
        int len = vecLength(v);

        // Returns the caller's own array, not a copy, so later writes to the result also change v.
        if (len <= max)
        {
            return v;
        }

        // For v = (768, 1024, 0) (length 5.0) and max 512, the factor is 102, and the result (306,
        // 408, 0) is slightly under 2.0 because of truncation.
        return scale(v, fixedDiv(max, len));
    }

    /**
     * Standard cross product, with each of the six products rescaled through fixedMul.
     */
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

    /**
     * A zero vector stays zero, because normalize returns zeros for it.
     */
    public int[] withLength(int[] v, int len)
    {
        return scale(normalize(v), len);
    }

    // v turned by a right angle in the x-y plane
    public int[] perpendicular(int[] v)
    {
        // For example (256, 0, z) becomes (0, 256, z); z is passed through unchanged.
        return new int[]
               {
                   -v[1], v[0], v[2]
               };
    }

    /**
     * Copies exactly target.length elements, so source must be at least that long or arraycopy
     * throws; target is returned for chaining.
     */
    public int[] copyInto(int[] target, int[] source)
    {
        System.arraycopy(source, 0, target, 0, target.length);
        return target;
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
    /**
     * Both goal x values are copied from GameScreen's statics when the object is built.
     */
    public int leftGoalX = GameScreen.pitchTopLeftX;
    public int rightGoalX = GameScreen.pitchTopRightX;
    /**
     * Plus binds tighter than >>, so this is the midpoint of the goal mouth: 100 and 160 give 130.
     */
    public int goalCenterY = GameScreen.goalMouthTop + GameScreen.goalMouthBottom >> 1;
    public int kitId;
    public int[] colorTable;
    public int[] moveFrames;
    public int[] passTargetPoint;
    public int computerPlan;
    
    // copies count elements of source starting at start
    public static int[] subArray(int[] source, int start, int count) {
        // Always a new array; start + count beyond source's length throws
        // ArrayIndexOutOfBoundsException.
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
   
    public static void initAwayParamsA()
    {
	    // A fresh array each call, so anything still holding the previous awayParams array keeps
	    // the old values.
	    awayParams = new int[19];
	
	    // Indices 9, 10, 12, 14, 15, 16, 17 and 18 are stored as plain integers; the rest go
	    // through toFixed.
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
	    // Differs from initAwayParamsA only at indices 1, 3, 7, 8, 9, 12, 16, 17 and 18.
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
	    // Differs from initAwayParamsA at indices 1, 3, 6, 7, 8, 9, 12, 16, 17 and 18, with index
	    // 18 set to 0.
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

    
    public static boolean isUp(byte p)
    {
    	// The high nibble holds the vertical flag (0x10 up, 0x20 down) and the low nibble holds
    	// the horizontal flag (1 right, 2 left), so one of each can be set at once.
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
    	// Keeps the low nibble and overwrites the high one, so marking up clears down;
    	// markRight(markUp(0)) is 0x11, for which isUp and isRight are both true.
    	return (byte) ((p & 0x0f) | 0x10);
    }

    public static byte markDown(byte p)
    {
    	return (byte) ((p & 0x0f) | 0x20);
    }

    public static byte markRight(byte p)
    {
    	// Keeps the high nibble and overwrites the low one, so marking right clears left.
    	return (byte) ((p & 0xf0) | 1);
    }

    public static byte markLeft(byte p)
    {
    	return (byte) ((p & 0xf0) | 2);
    }
    
    public static int sideOrder(byte role, byte kind)
    {
        
        // Role 1 gives 0 when kind is 1 and 1 for any other kind; role 0 gives 2; any other role
        // falls back to 0.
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
        // player is not read and kind is always 1, so role 1 gives 0, role 0 gives 2, and any
        // other role gives 0.
        return sideOrder(team, (byte) 1);
    }

    // Returns one row of the side's team array
    public static int[] teamRow(byte role, byte n)
    {
    	// Any role other than 0 or 1 returns null, and a caller that indexes the result then
    	// throws NullPointerException.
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
    	// n and index must lie within the chosen array's bounds; roles other than 0 and 1 return 0
    	// without touching either array.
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
    			// Only the home side's index 1 is lowered by 2.0; for example, a stored toFixed(6)
    			// = 1536 is returned as 1024.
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

    public static byte directionBitsOf(int[] state)
    {    	
    	// The local named role only collects direction bits here, starting from 0 so that no flag
    	// is set.
    	byte role = 0;
    	int[] heading = headingOf(state);
    	
        // 181 is about 0.707 in 24.8 form; a component between -180 and 180 sets no flag on its
        // axis, so the heading (256, 0) gives 0x01 and (181, 181) gives 0x21.
        if (heading[0] >= 181)
        {        	
        	role = markRight(role);
        }
        else if (heading[0] <= -181)
        {
        	role = markLeft(role);
        }

        // A positive y component marks down and a negative one marks up.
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
        // All four edges are inclusive; for example the point (10, 20) is inside x 0, y 0, w 10, h
        // 20.
        return px >= x && px <= x + w && py >= y && py <= y + h;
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
    /**
     * Minus binds tighter than >>, so this is half the goal mouth's span: top 100 and bottom 160
     * give 30.
     */
    public int goalHalfWidth = GameScreen.goalMouthBottom - GameScreen.goalMouthTop >> 1;

    public int[] candidateScores;
    public byte candidateScoreCount;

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
}
