/*
 * Paints every screen of a MIDP football game onto a Graphics: logos, title, menus, help, high
 * scores, name entry, the cup table, credits and the match itself. drawCurrentScreen picks one
 * painter from game.gameState. The painters share a few helpers: drawFrame for panels,
 * drawTextStyled and drawFontText for text, drawStatusDot for bullets and drawSoftKeys for the
 * bottom labels. Screen layout comes from updateLayout, while pitch geometry lives in static
 * fields in pitch coordinates that are shifted by game.cameraX and game.cameraY when drawn.
 * Several painters also write game state (menu index, one-shot flags, goal shake, ticker offset),
 * so each paint has side effects that later frames depend on.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most layout here is fixed pixel offsets from centerX and centerY. Text is measured by treating
 * every character as game.letterWidth wide and every line as game.lineHeight tall, not by asking
 * the font.
 */
public class GameScreen extends Screen{
	/**
	 * Game model read on every paint. The constructor stores the same object here and in the
	 * superclass field of the same name.
	 */
	public ArcadeGame game;
	/**
	 * Small bold system font (FACE_SYSTEM, STYLE_BOLD, SIZE_SMALL) created in updateLayout.
	 * drawFontText renders all text with it, so it has to exist before the first paint.
	 */
	private Font font;
    /**
     * Canvas size and its halves, refreshed by updateLayout. For example, a 176x208 canvas gives
     * centerX 88 and centerY 104.
     */
    public int screenWidth;
    public int centerX;
    public int screenHeight;
    public int centerY;
    public int textOffset;
    /**
     * Scratch line counter for drawWrapped. It is incremented at each break, then overwritten with
     * the call's final break count before that count is copied to game.helpLines.
     */
    public static int lineCount;
    /**
     * Selects the cup-table name layout. When true, the dark team names are drawn 15 px left of
     * the column (10 px for rows not yet reached); when false, the name is drawn at the column
     * itself.
     */
    public boolean compact;
    /**
     * drawTextStyled compares its color argument by value against these four fields to decide how
     * the text is rendered; any other colour produces no text.
     */
    public final int colorRed;
    public final int colorWhite;
    public final int colorText;
    public final int colorGray;
    /**
     * Fill colours used by drawField for the background, the two grass stripes and the markings.
     */
    public int colorPitch;
    public int colorGrass;
    public int colorLine;
    public static int frameIndex;
    /**
     * Corners of the pitch trapezoid in pitch coordinates. The bottom edge runs 21..282 and the
     * top edge 36..267, 15 px narrower at each side, between pitchTop 50 and pitchBottom 171; this
     * difference gives the sidelines their slant.
     */
    public static int pitchBottomLeftX;
    public static int pitchTopLeftX;
    public static int pitchTopRightX;
    public static int pitchBottomRightX;
    public static int pitchTop;
    public static int pitchBottom;
    /**
     * Marking thickness in pixels. The slanted sidelines are drawn lineWidth + 1 times; the goal
     * lines, halfway line and box lines are lineWidth thick.
     */
    public int lineWidth;
    public int fieldTop;
    /**
     * Horizontal bounds of the two grass stripes, each filled across the full pitch height: stripe
     * one is 42 px wide (48..90) and stripe two is 49 px (151..200).
     */
    public int stripeOneLeft;
    public int stripeOneRight;
    public int goalTop;
    public int stripeTwoLeft;
    public int stripeTwoRight;
    public int spareB;
    public int spareC;
    public int spareD;
    public int spareE;
    /**
     * x of the halfway line; with lineWidth 2 it covers columns 151..152.
     */
    public static int midX;
    /**
     * The halfway line and centre circle stack downward from pitchTop: a 28 px segment, the 42 px
     * tall ellipse, then a 50 px segment. That ends at 50 + 28 + 42 + 50 = 170, one pixel above
     * pitchBottom 171. The ellipse centre x is 126 + 52 / 2 = 152, which sits on the line.
     */
    public int halfwayTopLength;
    public int halfwayBottomLength;
    public int circleLeft;
    public static int circleWidth;
    public int circleHeight;
    /**
     * Penalty box outline per side: the edge x near the sideline and the box front x, each given
     * at penaltyBoxTop and at penaltyBoxBottom. Top and bottom x differ, so the front line slants
     * with the perspective; for example, the right box front runs from 234 at y 63 to 240 at y
     * 141.
     */
    public static int leftEdgeTopX;
    public static int leftBoxTopX;
    public static int leftEdgeBottomX;
    public static int leftBoxBottomX;
    public static int rightBoxTopX;
    public static int rightEdgeTopX;
    public static int rightBoxBottomX;
    public static int rightEdgeBottomX;
    public static int penaltyBoxTop;
    public static int penaltyBoxBottom;
    public static int goalMouthTop;
    public static int goalMouthBottom;
    /**
     * Goal area fronts per side at goalAreaTop and goalAreaBottom. drawField joins each front to
     * the edge x of the penalty box, so the right goal area spans 252..270 at its top and 256..277
     * at its bottom.
     */
    public static int leftAreaTopX;
    public static int leftAreaBottomX;
    public static int rightAreaTopX;
    public static int rightAreaBottomX;
    public static int goalAreaTop;
    public static int goalAreaBottom;
    /**
     * Cleared at the start of drawPlayers and set when the selected team-1 player appears in the
     * draw order. If it is still false after both passes, the off-screen pointer is drawn.
     */
    public static boolean selectedPlayerDrawn;
    /**
     * True only during drawBanner's text call. While it is set, drawFontText clips to its small
     * ticker window instead of drawing unclipped.
     */
    public boolean glyphsClipped;
    /**
     * Ticker anchor computed in updateLayout, 88 px from the right and 19 px from the bottom.
     * drawBanner places its black box and scrolling text relative to it.
     */
    public int rightX;
    public int bottomY;
    public final int xOffset;
    public final int yOffset;
    public final byte modeNone;
    public final byte modeOne;
    public final byte modeTwo;
    public String playerLabel;
    public String continueText;
    public String startText;
    public String lostText;
    public String wonText;
    public String totalScoreText;
    public String playerNameText;
    public String congratulationsText;
    public String okText;
    public String pausedText;
    public String backToMenuText;
    public String goalsLabel;
    public String kicksLabel;
    public String playGameText;
    public String soundText;
    public String selectText;
    public String viewText;
    public String toggleText;
    public String backText;
    public String onText;
    public String offText;
    public String exitText;
    public String optionsText;
    public String mainMenuText;
    public String highScoresText;
    public String resetText;
    public String quitGameText;
    public String resetScoresText;
    public String defaultScoresText;
    public String teamCheerText;
    /**
     * drawMainMenu lists entries from index 1 on; drawTeamMenu uses entry 0 as its title and
     * drawCupTable uses entry 1.
     */
    public String[] mainMenuItems;
    public String[] teamNames;
    public String[] teamSuffixes;
    public String[] teamShortNames;
    public String playerNameRonaldo;
    public String space;
    public String nextGameText;
    /**
     * Titles of the help pages, indexed by ArcadeGame.menuIndex in drawHelpMenu and drawHelp.
     */
    public String[] helpItems;
    /**
     * drawTaunt picks the entry at game.tauntIndex.
     */
    public String[] taunts;
    /**
     * drawOptionsMenu lists entries 1..3; entry 3 is also the title of drawHelpMenu.
     */
    public String[] optionItems;
    public String[] pauseItems;
    public String[] yesNoItems;
    public String goalText;
    /**
     * Headings passed to drawStats by drawScoreboard: entry 0 when the match is finished, 1 at
     * half time and 2 when over time is due.
     */
    public String[] periodNames;
    /**
     * Help pages laid out by drawWrapped. A token "| " forces a new line and the final "#^" ends
     * the text. drawHelp shows the entry at menuIndex, except index 2, which takes
     * superpowerHelpText instead.
     */
    public String[] helpTexts;
    public String[] teamDescriptions;
    public String newSuperpowerText;
    public String[] superpowerDescriptions;
    public String[] superpowerShortDescriptions;
    /**
     * Only index 3 is shown, by drawNewSuperpower, together with superpowerShortDescriptions[3].
     */
    public String[] superpowerTitles;
    public String textHelpText;
    /**
     * Ten entries, one per digit key 0..9, each listing that key's letters followed by the digit
     * itself.
     */
    public String[] textInputKeys;
    /**
     * Shown in order by drawCredits from game.menuScroll onward. Indices accepted by
     * isHighlightCode are drawn in colorText, the rest in white.
     */
    public String[] creditLines;
    public static String[] languageNames;
    /**
     * Three opponent names. drawVersus indexes them with ArcadeGame.menuIndex and drawCupTable
     * with rows 0..2, so those indices have to stay below 3.
     */
    public static String[] darkTeamNames;
    public static String[] superpowerHelpText;
    public static int levelWidth;
    public static int levelHeight;
    public static int defaultCursorX;
    public static int defaultCursorY;
    public int marginX;
    public int marginY;
    // past these lines a player shoots at the right and at the left goal, aimed far beyond it so that the ball goes in flat
    public static int homeAttackLine;
    public static int awayAttackLine;
    public static int homeTargetX;
    public static int awayTargetX;
    // the height a penalty is aimed within
    public static int aimTopY;
    public static int aimBottomY;
    
    /**
     * Fills every colour, dimension and string field and stores app in both game fields. Layout is
     * computed last, so the size and centre fields are valid before the first paint.
     */
    public GameScreen(ArcadeGame app) {
        super(app);
        this.textOffset = 0;
        this.compact = true;
        this.colorRed = 16711680;
        this.colorWhite = 16777215;
        this.colorText = 15759618;
        this.colorGray = 5592405;
        this.colorPitch = 7556150;
        this.colorGrass = 8409916;
        this.colorLine = 11571557;
        this.lineWidth = 2;
        this.fieldTop = 34;
        this.stripeOneLeft = 48;
        this.stripeOneRight = 90;
        this.goalTop = 102;
        this.stripeTwoLeft = 151;
        this.stripeTwoRight = 200;
        this.spareB = 210;
        this.spareC = 252;
        this.spareD = 264;
        this.spareE = 282;
        this.halfwayTopLength = 28;
        this.halfwayBottomLength = 50;
        this.circleLeft = 126;
        this.circleHeight = 42;
        this.glyphsClipped = false;
        this.xOffset = 55;
        this.yOffset = 9;
        this.modeNone = 0;
        this.modeOne = 1;
        this.modeTwo = 2;
        this.playerLabel = "Player";
        this.continueText = "Current game in progress, Continue?";
        this.startText = "Press 5 to Start Game!";
        this.lostText = "You Lost";
        this.wonText = "You Won";
        this.totalScoreText = "TOTAL SCORE: ";
        this.playerNameText = "PLAYER NAME";
        this.congratulationsText = "Congratulations !";
        this.okText = "OK";
        this.pausedText = "Game Paused";
        this.backToMenuText = "Back to menu?";
        this.goalsLabel = "Goals";
        this.kicksLabel = "Kicks";
        this.playGameText = "PLAY GAME";
        this.soundText = "Sound";
        this.selectText = "Select";
        this.viewText = "View";
        this.toggleText = "Toggle";
        this.backText = "Back";
        this.onText = "ON";
        this.offText = "OFF";
        this.exitText = "Exit";
        this.optionsText = "Options";
        this.mainMenuText = "Main Menu";
        this.highScoresText = "High Scores";
        this.resetText = "Reset";
        this.quitGameText = "Quit Game?";
        this.resetScoresText = "Reset Scores?";
        this.defaultScoresText = "Default High Scores Loaded";
        this.teamCheerText = "Go Team! Go Team!";
        this.mainMenuItems = new String[] { "Quick Game", "Cup Mode", "Options", "Exit" };
        this.teamNames = new String[] { "Skeletons", "Green Demons", "Frozen Hell", "Dark Team" };
        this.teamSuffixes = new String[] { "", "Demons", "Hell", "Team" };
        this.teamShortNames = new String[] { "Skeletons", "Green", "Frozen", "Dark" };
        this.playerNameRonaldo = "Ronaldo";
        this.space = " ";
        this.nextGameText = "Next Game";
        this.helpItems = new String[] { "Controls", "Game Modes", "SuperPowers" };
        this.taunts = new String[] { "Take that!", "You will not win!", "Feel our power, human!", "Cursed by the Gods, Ronaldo?", "I will make you suffer!", "HA! HA! Is that the best you can do?" };
        this.optionItems = new String[] { "SOUND ", "HIGH SCORES", "ABOUT", "HELP" };
        // Reads mainMenuText, so this assignment has to stay after that one; otherwise the third
        // entry would still be null here.
        this.pauseItems = new String[] { "Resume Game", "View Stats", this.mainMenuText };
        this.yesNoItems = new String[] { "Yes", "No" };
        this.goalText = " GOAL!";
        this.periodNames = new String[] { "Match Over", "Half Time", "Over Time", "Penalty Kicks", "Shoot Out", "Score" };
        this.helpTexts = new String[] { " | Use the cursor key to navigate through the menus and the action key to accept or make changes. During the game you can move the selected player around using the cursor key or 2, 4, 6 and 8. To pass or steal the ball press the action key or 5. Press 0 to kick when attacking and to switch to the player nearest to the ball when defending. Superpowers are used by pressing the * key. Pressing the top right key on your phone the game will pause and bring out the options menu. #^", " | There are one game modes, Cup Modes. The Cup Mode enters the Underworld Cup were you must defeat each adversary until the  and obtain their Superpowers as you progress in the game. #^", " | There are one Superpower Time Stop in the game. When you defeat last team in Cup Mode you acquire its Superpower. To use them during matches wait for the power bar to be fully charged and press *. The power bar will recharge faster if the player has the ball and each power can be used at different stages with different outcomes. #^" };
        this.teamDescriptions = new String[] { "The skeletons rise from the underground to put a stop to Ronaldo's quest", "From the deep and dark marshes the Green Skins emerge to face the human team", "From the frozen and barren landscape the brutish Ice Trolls enter the championship determined to win this battle", " The winged demons are the Underworld's last line of defence and scream for Ronaldo's demise", "" };
        this.newSuperpowerText = "New Superpower!";
        this.superpowerDescriptions = new String[] { "Earth Meld - underground travel.", "Speed of the Tiger - temporary speed boost", "Sheet of Ice - slip and slide on sheets of ice", "Time Stop - make time stand still" };
        this.superpowerShortDescriptions = new String[] { "underground travel.", "temporary speed booster", "slip and slide on sheets of ice", "make time stand still" };
        this.superpowerTitles = new String[] { "EARTH MELD", "SPEED OF THE TIGER", "SHEET OF ICE", "TIME STOP" };
        this.textHelpText = "*-Delete Text | #-Next Text | 0-9-Text Input #^";
        this.textInputKeys = new String[] { "0", "1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
        this.creditLines = new String[] { "cristiano ronaldo", "underground", "football", "cruf v", "", "producer: brightfield", "", "project manager", "alan porter", "", "game designer", "ben harlow", "", "technical director", "carl duncan", "", "art director", "dave ellison", "", "concept art", "eric fenwick", "", "game art", "frank gilmore", "gary holt", "", "lantern games inc.", "programming", "henry irving", "ivan jessop", "jack kendall", "kevin lowry", "leo marsh", "mark norris", "", "art", "neil olsen,", "jr.", "oscar price", "paula quinn", "", "qa lead", "ray stone", "", "producers", "simon tate", "upton", "victor wells", "walter young", "", "lantern games inc.", "www.lanterngames", ".example" };
        this.game = app;
        super.game = app;
        this.updateLayout();
    }

    /**
     * Called by the platform when the canvas is resized. The width and height stored here are
     * replaced at once, because updateLayout re-reads them from getWidth and getHeight while
     * recomputing the centres and ticker anchor.
     */
    public void sizeChanged(int w, int h) {
        this.screenWidth = w;
        this.screenHeight = h;
        this.updateLayout();
    }
    
    /**
     * Recomputes everything that depends on the canvas size. For example, a 176x208 canvas gives
     * centerX 88, centerY 104, rightX 88 and bottomY 189.
     */
    public void updateLayout() {
        this.screenWidth = this.getWidth();
        this.centerX = this.screenWidth >> 1;
        this.screenHeight = this.getHeight();
        this.centerY = this.screenHeight >> 1;
        this.rightX = this.screenWidth - 88;
        this.bottomY = this.screenHeight - 19;
        // The font is recreated on each layout pass, so drawFontText has a font from the
        // constructor onward.
        this.font = Font.getFont(0, 1, 8);
    }

    /**
     * Orange bar growing from x 5 along the bottom 6 px of the screen. Its width is a quarter of
     * the screen per load step minus 10, with the division done before the multiplication: width
     * 176 and loadStep 3 give 44 * 3 - 10 = 122 px. At loadStep 0 the width is negative, and MIDP
     * fillRect then draws nothing.
     */
    public void drawTitleLoadingBar(final Graphics g) {
        g.setColor(240, 121, 2);
        g.fillRect(5, this.screenHeight - 6, this.screenWidth / 4 * this.game.loadStep - 10, 5);
    }
    
    /**
     * Draws a dark rounded track 18 px in from each side and 29 px above the bottom, then an
     * orange fill showing game.loadStep out of game.loadMode.
     */
    public void drawLoadingBar(final Graphics g) {
        final short w = (short)(this.screenWidth - 36);
        final short y = (short)(this.screenHeight - 20 - 9);
        g.setColor(2822153);
        g.fillRoundRect(18, y, w, 9, 8, 8);
        g.setColor(240, 121, 2);
        // With loadMode 0 only the track is drawn, which also keeps the division below from
        // dividing by zero.
        if (this.game.loadMode != 0) {
            // Example: track width 140, loadStep 2 and loadMode 5 give 2 * 140 / 5 = 56 px. Any
            // value at or past the full width is drawn as exactly the track width by the else
            // branch.
            final int power = this.game.loadStep * w / this.game.loadMode;
            if (power < w) {
                g.fillRoundRect(18, y, power, 9, 8, 8);
            }
            else {
                g.fillRoundRect(18, y, w, 9, 8, 8);
            }
        }
    }

    /**
     * wonText appears only when the home side has strictly more goals; a draw takes the lostText
     * branch.
     */
    public void drawResult(Graphics g) {
        this.clearScreen(g);
        final int w = this.screenWidth - 10;
        this.drawFrame(g, this.centerX - w / 2, this.centerY - 45, w, 90);
        if (ArcadeGame.homeGoals > ArcadeGame.awayGoals) {
            this.drawTextStyled(g, this.wonText, this.centerX, this.centerY - 10, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        }
        else {
            this.drawTextStyled(g, this.lostText, this.centerX, this.centerY - 10, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        }
    }
    
    /**
     * Generic boxed list: the title at the top of a 90 px panel, then one row every 23 px starting
     * 25 px below the panel top. Only the row whose index equals selected gets a bullet, at x 16.
     */
    public void drawOptionMenu(final Graphics g, final String title, final String[] items, final int selected) {
        final int w = this.screenWidth - 10;
        final int y = this.centerY - 45;
        this.drawFrame(g, this.centerX - w / 2, this.centerY - 45, w, 90);
        this.drawTextStyled(g, title, this.centerX, y + 5 - 5, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        for (byte i = 0; i < items.length; ++i) {
            if (selected == i) {
                // The bullet centre sits 3 px below the row's y; VCENTER in drawStatusDot lifts
                // the 10 px dot by half its size.
                this.drawStatusDot(g, (byte)0, 16, y + 25 + i * 23 + 3, Graphics.VCENTER | Graphics.LEFT);
            }
            this.drawTextStyled(g, items[i], 35, y + 25 + i * 23, Graphics.VCENTER | Graphics.LEFT, -1, this.colorWhite);
        }
    }

    /**
     * Two-choice panel: items[0] is centred 27 px left of centerX and items[1] 27 px right. focus
     * 0 marks the left choice; any other value marks the right one.
     */
    public void drawYesNoMenu(final Graphics g, final String title, final String[] items, final int focus) {
        final int w = this.screenWidth - 10;
        final int y = this.centerY - 45 + 10;
        this.drawFrame(g, this.centerX - w / 2, this.centerY - 45, w, 90);
        this.drawTextStyled(g, title, this.centerX, y, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        this.drawTextStyled(g, items[0], this.centerX - 27, this.centerY - 7, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        this.drawTextStyled(g, items[1], this.centerX + 27, this.centerY - 7, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        // Both bullet slots are always drawn, the focused one with status 0 and the other with
        // status 1. Their x depends on game.letterWidth, so the bullets follow the label widths.
        if (focus == 0) {
            this.drawStatusDot(g, (byte)0, this.centerX - 32 - this.game.letterWidth - 5, this.centerY - 4 + 3, Graphics.TOP | Graphics.RIGHT);
        }
        else {
            this.drawStatusDot(g, (byte)0, this.centerX + 26 - 5 - this.game.letterWidth * 3 / 2, this.centerY - 4 + 3, Graphics.TOP | Graphics.RIGHT);
        }
        if (focus != 0) {
            this.drawStatusDot(g, (byte)1, this.centerX - 32 - this.game.letterWidth - 5, this.centerY - 4 + 3, Graphics.TOP | Graphics.RIGHT);
        }
        else {
            this.drawStatusDot(g, (byte)1, this.centerX + 26 - 5 - this.game.letterWidth * 3 / 2, this.centerY - 4 + 3, Graphics.TOP | Graphics.RIGHT);
        }
        this.drawSoftKeys(g, this.selectText, null);
    }

    /**
     * Stacks the four title words 10 px apart inside the standard panel. The bottom loading bar
     * appears only once game.finished is set.
     */
    public void drawTitle(Graphics g) {
        final int w = this.screenWidth - 10;
        this.drawFrame(g, this.centerX - w / 2, this.centerY - 45, w, 90);
        this.drawTextStyled(g, "CRISTIANO", this.centerX, this.centerY - 30, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        this.drawTextStyled(g, "RONALDO", this.centerX - 2, this.centerY - 20, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        this.drawTextStyled(g, "UNDERWORLD", this.centerX - 4, this.centerY - 10, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        this.drawTextStyled(g, "FOOTBALL", this.centerX - 2, this.centerY, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        if (this.game.finished) {
            this.drawTitleLoadingBar(g);
        }
    }
    
    /**
     * Fills the screen with black, but only inside the current clip; drawHelp uses this to blank
     * just a band of the screen.
     */
    public void clearScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
    }

    public void drawLogo(Graphics g) {
        this.clearScreen(g);
        this.drawTextStyled(g, "BRIGHTFIELD", this.centerX, this.centerY, Graphics.BOTTOM | Graphics.HCENTER, -1, this.colorText);
        this.drawTextStyled(g, "Studios", this.centerX - 4, this.centerY + 10, Graphics.BOTTOM | Graphics.HCENTER, -1, this.colorText);
    }

    public void drawSponsorLogo(Graphics g) {
        this.clearScreen(g);
        this.drawTextStyled(g, "blue harbor", this.centerX, this.centerY, Graphics.BOTTOM | Graphics.HCENTER, -1, this.colorText);
    }
    
    /**
     * The match is painted first so the pause panel lies over the frozen pitch. The panel is
     * chosen in priority order: statistics when pauseStatsShown, then the yes/no confirmation when
     * confirmMode, otherwise the pause list. The soft keys follow the same priority.
     */
    public void drawPauseMenu(Graphics g) {
        this.drawGameScreen(g);
        if (ArcadeGame.pauseStatsShown) {
            this.drawStats(g, this.pauseItems[1]);
        }
        else if (!ArcadeGame.confirmMode) {
            this.drawOptionMenu(g, this.pausedText, this.pauseItems, ArcadeGame.menuIndex);
        }
        else {
            // The confirmation reuses pauseItems[2], the main-menu label, as its title, and
            // menuIndex as its focus.
            this.drawYesNoMenu(g, this.pauseItems[2], this.yesNoItems, ArcadeGame.menuIndex);
        }
        // Dark strip over the bottom 15 px, behind the soft key labels.
        g.setColor(1973790);
        g.fillRect(0, this.screenHeight - 15, this.screenWidth, 15);
        if (ArcadeGame.pauseStatsShown) {
            this.drawSoftKeys(g, "", this.backText);
        }
        else if (ArcadeGame.confirmMode) {
            this.drawSoftKeys(g, this.selectText, "");
        }
        else {
            this.drawSoftKeys(g, this.okText, this.backText);
        }
    }
    
    /**
     * Paints one match frame back to front: pitch, both goals, players and ball, scoreboard and
     * banners, then the kick-off prompt while play has not started.
     */
    public void drawGameScreen(Graphics g) {
        this.drawField(g);
        final DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // The left goal is anchored at its bottom-left, and the right one is the same image
        // flipped with DirectGraphics. goalShake pushes the two in opposite directions: shake 2
        // puts the left goal at cameraX - 4 and the right at cameraX + 267.
        g.drawImage(this.game.goalImage, this.game.cameraX - 2 - this.game.goalShake, 124 + this.game.cameraY, Graphics.BOTTOM | Graphics.LEFT);
        dg.drawImage(this.game.goalImage, 265 + this.game.cameraX + this.game.goalShake, 63 + this.game.cameraY, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
        // The shake decays across frames: 2 becomes -2 after this frame, and -2 becomes 0 after
        // the next. The -2 test has to come first; otherwise a 2 would turn into -2 and then
        // straight into 0 within one frame.
        if (this.game.goalShake == -2) {
            this.game.goalShake = 0;
        }
        if (this.game.goalShake == 2) {
            this.game.goalShake = -2;
        }
        // Exceptions from drawing players are printed and swallowed, so the scoreboard and prompt
        // still appear on that frame.
        try {
            this.drawPlayers(g);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        this.drawScoreboard(g);
        // The prompt needs kickoffPrompt set, the ball out of play and the stats overlay hidden.
        // The clip is reset first because earlier text drawing may have left it narrowed or empty.
        if (ArcadeGame.kickoffPrompt && !ArcadeGame.inPlay && !ArcadeGame.pauseStatsShown) {
            g.setColor(0);
            g.setClip(0, 0, this.getWidth(), this.getHeight());
            // The black box is 99 px wide and two lines tall, starting 4 px left of the text's x.
            g.fillRoundRect(this.centerX - 45 - 4, this.centerY - this.game.lineHeight + 2, 99, this.game.lineHeight * 2, 6, 6);
            this.drawText(g, this.startText, this.centerX - 45, this.centerY - this.game.lineHeight, -1, this.colorWhite, true, false);
        }
    }
    
    /**
     * Panel used by most menus: a grey rounded outline and a black rounded fill inset by 2 px,
     * both shifted down 1 px from y. The clip is reset to the full screen first, so a clip left
     * narrowed by earlier drawing cannot cut the panel.
     */
    public void drawFrame(final Graphics g, final int x, final int y, final int w, final int h) {
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setColor(9803929);
        g.drawRoundRect(x, y + 1, w, h, 5, 5);
        g.setColor(0);
        g.fillRoundRect(x + 2, y + 2 + 1, w - 2, h - 2, 5, 5);
    }
    
    /**
     * Lists the help topics in a 110x90 panel, skipping entry 1. Rows advance 25 px only for
     * entries actually drawn, so entries 0 and 2 sit 25 px apart.
     */
    public void drawHelpMenu(Graphics g) {
        final int menuX = this.centerX - 55;
        final int menuY = this.centerY - 45;
        final int x = menuX + 28;
        int y = this.centerY - 20 + 10;
        this.clearScreen(g);
        this.drawFrame(g, menuX, menuY, 110, 90);
        this.drawTextStyled(g, this.optionItems[3], this.centerX, 2, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        int offset = 0;
        // A menuIndex of 1 is moved on to 2, so the skipped entry is never the current one.
        if (ArcadeGame.menuIndex == 1) {
            ArcadeGame.menuIndex = 2;
        }
        for (int index = 0; index < this.helpItems.length; ++index) {
            // the "Game Modes" entry is skipped
            if (index != 1) {
                if (ArcadeGame.menuIndex == index) {
                    // The current entry gets the bright bullet and white text; the others get the
                    // dim bullet and colorText.
                    this.drawStatusDot(g, (byte)0, x - 11, y + offset, Graphics.VCENTER | Graphics.HCENTER);
                    this.drawTextStyled(g, this.helpItems[index], x, y - 3, Graphics.VCENTER | Graphics.LEFT, -1, this.colorWhite);
                }
                else {
                    this.drawStatusDot(g, (byte)1, x - 11, y + offset, Graphics.VCENTER | Graphics.HCENTER);
                    this.drawTextStyled(g, this.helpItems[index], x, y - 3, Graphics.VCENTER | Graphics.LEFT, -1, this.colorText);
                }
                y += 25;
            }
            this.drawSoftKeys(g, this.viewText, this.backText);
        }
    }
    
    /**
     * Clears game.finalScore and game.bonusPoints on every paint of this menu. The list starts at
     * entry 1, and a menuIndex of 0 is moved to 1 so a listed row is always current.
     */
    public void drawMainMenu(Graphics g) {
        this.game.finalScore = 0;
        this.game.bonusPoints = 0;
        final int menuX = this.centerX - 55;
        final int menuY = this.centerY - 45;
        final int x = menuX + 28;
        int y = this.centerY - 20 - 10;
        this.clearScreen(g);
        // The panel and list appear only while game.inputEnabled is set; the quit confirmation and
        // soft keys are drawn either way.
        if (this.game.inputEnabled) {
            this.drawFrame(g, menuX, menuY, 110, 90);
            this.drawTextStyled(g, this.mainMenuText, this.centerX, 0, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
            if (ArcadeGame.menuIndex == 0) {
                ArcadeGame.menuIndex = 1;
            }
            for (int i = 1; i < this.mainMenuItems.length; ++i) {
                if (ArcadeGame.menuIndex == i) {
                    this.drawStatusDot(g, (byte)0, x - 11 - 5, y + 3, Graphics.VCENTER | Graphics.HCENTER);
                    this.drawTextStyled(g, this.mainMenuItems[i], x, y, Graphics.VCENTER | Graphics.LEFT, -1, this.colorWhite);
                }
                else {
                    this.drawStatusDot(g, (byte)1, x - 11 - 5, y + 3, Graphics.VCENTER | Graphics.HCENTER);
                    this.drawTextStyled(g, this.mainMenuItems[i], x, y, Graphics.VCENTER | Graphics.LEFT, -1, this.colorText);
                }
                y += 20;
            }
        }
        if (ArcadeGame.confirmMode) {
            // The quit dialog takes its focus from ArcadeGame.menuState, not menuIndex, so the
            // list selection is left untouched while the dialog is open.
            this.drawYesNoMenu(g, this.quitGameText, this.yesNoItems, ArcadeGame.menuState);
        }
        this.drawSoftKeys(g, this.selectText, "");
    }
    
    /**
     * Lists option entries 1..3, 20 px apart, with a space appended to each label. As in
     * drawMainMenu, a menuIndex of 0 is moved to 1.
     */
    public void drawOptionsMenu(Graphics g) {
        final int menuX = this.centerX - 55;
        final int menuY = this.centerY - 45;
        final int x = menuX + 28;
        int y = this.centerY - 20 - 10 + 10;
        this.clearScreen(g);
        this.drawFrame(g, menuX, menuY, 110, 90);
        this.drawTextStyled(g, this.optionsText, this.centerX, 2, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        if (ArcadeGame.menuIndex == 0) {
            ArcadeGame.menuIndex = 1;
        }
        for (int i = 1; i < this.optionItems.length; ++i) {
            final String label = this.optionItems[i] + " ";
            if (ArcadeGame.menuIndex == i) {
                this.drawStatusDot(g, (byte)0, x - 11 - 5, y + 3, Graphics.VCENTER | Graphics.HCENTER);
                this.drawTextStyled(g, label, x, y, Graphics.VCENTER | Graphics.LEFT, -1, this.colorWhite);
            }
            else {
                this.drawStatusDot(g, (byte)1, x - 11 - 5, y + 3, Graphics.VCENTER | Graphics.HCENTER);
                this.drawTextStyled(g, label, x, y, Graphics.VCENTER | Graphics.LEFT, -1, this.colorText);
            }
            y += 20;
        }
        switch (ArcadeGame.menuIndex) {
            case 0: {
                this.drawSoftKeys(g, this.toggleText, this.backText);
                break;
            }
            default: {
                this.drawSoftKeys(g, this.viewText, this.backText);
                break;
            }
        }
    }
    
    /**
     * Shows a single team row, since the loop runs for index 0 only, under the title
     * mainMenuItems[0]. On a 176 px wide screen, w = 170, the panel starts at x 8, and shortX is
     * 88 - 85 + 86 = 89.
     */
    public void drawTeamMenu(Graphics g) {
        final int w = this.screenWidth - 6;
        final int h = 90;
        int y = this.centerY - 20 - 10 + 10;
        final int shortX = this.centerX - (w >> 1) + 56 + 30;
        this.clearScreen(g);
        this.drawFrame(g, this.centerX - (w >> 1) + 5, this.centerY - (h >> 1), 110, h);
        this.drawTextStyled(g, this.mainMenuItems[0], this.centerX + 2, 0, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        for (byte i = 0; i < 1; ++i) {
            final String teamName = this.teamNames[i] + this.space;
            // When the row is current, it is drawn at centerY with its label 47 px left of shortX;
            // otherwise it is drawn at the running y at shortX.
            if (ArcadeGame.menuIndex == i) {
                this.drawStatusDot(g, (byte)0, shortX - 60 - 5, this.centerY + 3, Graphics.VCENTER | Graphics.HCENTER);
                this.drawTextStyled(g, teamName, shortX - 47, this.centerY, Graphics.VCENTER | Graphics.LEFT, -1, this.colorWhite);
            }
            else {
                this.drawStatusDot(g, (byte)1, shortX - 5, y + 3, Graphics.VCENTER | Graphics.HCENTER);
                // For row 0 this test reduces to unlockedPowers < 0. The first part needs 0 >=
                // unlockedPowers and the second needs unlockedPowers != 0, so with zero or more
                // unlocked powers the row uses colorText.
                if (i >= this.game.unlockedPowers && (this.game.unlockedPowers != 0 || i != 0)) {
                    this.drawTextStyled(g, teamName, shortX, y, Graphics.VCENTER | Graphics.LEFT, -1, this.colorGray);
                }
                else {
                    this.drawTextStyled(g, teamName, shortX, y, Graphics.VCENTER | Graphics.LEFT, -1, this.colorText);
                }
            }
            y += 20;
        }
        this.drawSoftKeys(g, this.selectText, this.backText);
    }
    
    /**
     * Five ranked rows 12 px apart: the rank and a dash right-aligned at x, the name left-aligned
     * 5 px further on, and the score with "PT" right-aligned at centerX + 60. The list is shown
     * only while game.showMenu is set; the reset confirmation and the defaults notice are drawn
     * over it afterwards.
     */
    public void drawHighScores(Graphics g) {
        final int menuX = this.centerX - 62;
        final int menuY = this.centerY - 65;
        final int x = menuX + 23;
        int y = menuY + 11 + 10;
        this.clearScreen(g);
        if (this.game.showMenu) {
            this.drawFrame(g, menuX - 2, menuY + 2, 127, 125);
            this.drawTextStyled(g, this.highScoresText, this.centerX, 2, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
            y += 15;
            for (byte i = 0; i < 5; ++i) {
                this.drawTextStyled(g, (i + 1) + "-", x + 5 - 5, y + 2 + i * 12, Graphics.VCENTER | Graphics.RIGHT, -1, this.colorText);
                this.drawTextStyled(g, this.game.highScoreNames[i], x + 5, y + 2 + i * 12, Graphics.VCENTER | Graphics.LEFT, -1, this.colorWhite);
                this.drawTextStyled(g, this.game.highScores[i] + "PT", this.centerX + 62 - 2, y + 2 + i * 12, Graphics.VCENTER | Graphics.RIGHT, -1, this.colorText);
            }
        }
        if (ArcadeGame.confirmMode) {
            this.drawYesNoMenu(g, this.resetScoresText, this.yesNoItems, ArcadeGame.menuState);
        }
        if (ArcadeGame.defaultScoresShown) {
            final int w = this.screenWidth - 10;
            this.drawFrame(g, this.centerX - (w >> 1), this.centerY - 45, w, 90);
            this.drawText(g, this.defaultScoresText, 8, this.centerY - this.game.lineHeight, -1, this.colorText, true, true);
        }
        // Reset and Back are offered only when no overlay is open and game.scoresEntered is set.
        // Otherwise the keys show Select during the confirmation and just Back in every other
        // case.
        if (!ArcadeGame.defaultScoresShown && !ArcadeGame.confirmMode && this.game.scoresEntered) {
            this.drawSoftKeys(g, this.resetText, this.backText);
            return;
        }
        if (ArcadeGame.confirmMode) {
            this.drawSoftKeys(g, this.selectText, "");
        }
        else {
            this.drawSoftKeys(g, "", this.backText);
        }
    }
    
    /**
     * Returns the index just past the first space or newline at or after start, or text.length()
     * when none follows, so each token keeps its delimiter. For "ab cd", start 0 gives 3 ("ab ")
     * and start 3 gives 5 ("cd"). A start at or past the end is returned unchanged.
     */
    public static int wordEnd(final String text, final int start) {
        final int length = text.length();
        int end = start;
        for (int i = start; i < length; ++i) {
            ++end;
            if (text.charAt(i) == ' ' || text.charAt(i) == '\n') {
                return end;
            }
        }
        return end;
    }
    
    /**
     * Wrapper that fixes the height limit at 50 px. Its last flag becomes drawWrapped's clipMode,
     * and true there turns the height limit off.
     */
    public void drawText(final Graphics g, final String text, final int x, final int y, final int font, final int color, final boolean scroll, final boolean wrapLines) {
        this.drawWrapped(g, text, x, y, font, color, scroll, wrapLines, 50);
    }
    
    /**
     * Lays text out word by word from game.textStart, breaking before any word whose width would
     * reach screenWidth - (x + 4). With scroll true, each line's words are gathered and the line
     * is drawn centred on centerX; with scroll false, each word is drawn at its own x. Lines after
     * the first start at x + 4. A page that runs out of height records where it stopped in
     * game.textStop, and reaching the end marker sets textStop to 0.
     */
    public void drawWrapped(final Graphics g, final String text, final int x, final int y, final int font, final int color, final boolean scroll, final boolean clipMode, final int maxHeight) {
        final int left = x + 4;
        int currX = x;
        int currY = y;
        final int length = text.length();
        String word = "";
        String line = "";
        int lines = 0;
        int start = this.game.textStart;
        while (start < length) {
            final int end = wordEnd(text, start);
            final String token = text.substring(start, end);
            int widthUsed;
            // The width used for the fit test leaves out the delimiter: a trailing space counts
            // for nothing and "| " for two characters. With letterWidth 6, the token "goal "
            // measures 24 px.
            if (token.endsWith("| ")) {
                widthUsed = (token.length() - 2) * this.game.letterWidth;
            }
            else if (token.endsWith(" ")) {
                widthUsed = (token.length() - 1) * this.game.letterWidth;
            }
            else {
                widthUsed = token.length() * this.game.letterWidth;
            }
            // "#^" marks the end of the text
            if (token.endsWith("#^")) {
                this.game.textStop = 0;
                break;
            }
            // Example: screenWidth 176 and x 10 give a limit of 162, so at currX 150 a 24 px word
            // wraps.
            if (currX + widthUsed >= this.screenWidth - left) {
                ++lines;
                // The height limit applies only when clipMode is false: the page stops once
                // another line would pass maxHeight. With lineHeight 12 and maxHeight 50, line
                // counts up to 3 pass (4 * 12 = 48) and a fourth break stops (60 > 50). textStop
                // then holds the start of the word that did not fit, so the next page begins with
                // it.
                if (!clipMode && y + (lines + 1) * this.game.lineHeight > y + maxHeight && end <= length) {
                    this.game.textStop = start;
                    break;
                }
                // In scroll mode, the line finished so far is drawn before moving down, and the
                // current word starts the next line.
                if (scroll) {
                    this.drawTextStyled(g, line, this.centerX, currY, Graphics.TOP | Graphics.HCENTER, font, color);
                    line = "";
                }
                currX = left;
                currY += this.game.lineHeight;
                ++GameScreen.lineCount;
            }
            start = end;
            String shown;
            // "| " forces a line break after the word
            if (token.endsWith("| ")) {
                shown = token.substring(0, token.length() - 2);
            }
            else {
                shown = token;
            }
            if (scroll) {
                line += shown;
            }
            else {
                this.drawTextStyled(g, shown, currX, currY, Graphics.TOP | Graphics.LEFT, font, color);
            }
            // The x advance keeps the trailing space, so words stay one letter apart. For a "| "
            // token the advance is one letter, though the break below resets x anyway.
            int advance;
            if (token.endsWith("| ")) {
                advance = (token.length() - 1) * this.game.letterWidth;
            }
            else {
                advance = token.length() * this.game.letterWidth;
            }
            currX += advance;
            // Only a "| " token gets past this point. It forces a break, flushes the gathered line
            // in scroll mode, and is held to the same height limit as a wrap.
            if (!token.endsWith("| ")) {
                continue;
            }
            if (scroll) {
                this.drawTextStyled(g, line, this.centerX, currY, Graphics.TOP | Graphics.HCENTER, font, color);
                line = "";
            }
            currX = left;
            currY += this.game.lineHeight;
            ++GameScreen.lineCount;
            ++lines;
            if (!clipMode && y + (lines + 1) * this.game.lineHeight > y + maxHeight && end <= length) {
                this.game.textStop = start;
                break;
            }
        }
        // Flushes the last partial line in scroll mode; in word mode every word has already been
        // drawn.
        if (scroll) {
            this.drawTextStyled(g, line, this.centerX, currY, Graphics.TOP | Graphics.HCENTER, font, color);
        }
        // The shared counter ends as this call's number of breaks. game.helpLines is updated only
        // when at least one break happened, so single-line text leaves its previous value.
        GameScreen.lineCount = lines;
        if (GameScreen.lineCount != 0) {
            this.game.helpLines = (byte)GameScreen.lineCount;
        }
    }
    
    /**
     * Draws help page ArcadeGame.menuIndex starting at y 27 + game.helpScroll, so a negative
     * helpScroll moves the text up. After the body is drawn, the top 30 px and bottom 20 px are
     * blanked through narrowed clips, hiding text scrolled under the title and soft keys, and then
     * the title and arrows are drawn on top.
     */
    public void drawHelp(Graphics g) {
        final int y = 27 + this.game.helpScroll;
        final int x = this.centerX - 60 + 9;
        this.clearScreen(g);
        if (ArcadeGame.menuIndex == 2) {
            this.drawText(g, GameScreen.superpowerHelpText[0], x, y + 1, -1, this.colorWhite, true, true);
        }
        else {
            this.drawText(g, this.helpTexts[ArcadeGame.menuIndex], x, y + 1, -1, this.colorWhite, true, true);
        }
        // clearScreen fills the whole screen, so the clip alone limits it to each band; the full
        // clip is restored between the two bands and after them.
        g.setClip(0, 0, this.screenWidth, 30);
        this.clearScreen(g);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setClip(0, this.screenHeight - 20, this.screenWidth, 31);
        this.clearScreen(g);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        this.drawText(g, this.helpItems[ArcadeGame.menuIndex], x, 15, -1, this.colorText, true, true);
        // The downward marker (drawRightArrow) stays until helpScroll reaches game.helpScrollEnd,
        // and the upward one (drawLeftArrow) appears whenever the text has been scrolled up.
        if (this.game.helpScroll != this.game.helpScrollEnd) {
            this.drawRightArrow(g, this.centerX - 2, this.screenHeight - this.game.lineHeight);
        }
        if (this.game.helpScroll < 0) {
            this.drawLeftArrow(g, this.centerX - 2, 11);
        }
        this.drawSoftKeys(g, "", this.backText);
    }

    /**
     * Two dark rounded bars at y 30 and y 70, each one line tall plus 5 px, hold the player name
     * and the opponent. The opponent comes from darkTeamNames[menuIndex], so menuIndex has to be
     * 0..2 here.
     */
    public void drawVersus(Graphics g) {
        this.clearScreen(g);
        this.drawTextStyled(g, this.playGameText, this.centerX, 0, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        g.setColor(1973790);
        g.fillRoundRect(20, 30, this.screenWidth - 42, this.game.lineHeight + 5, 8, 8);
        g.fillRoundRect(20, 70, this.screenWidth - 42, this.game.lineHeight + 5, 8, 8);
        this.drawTextStyled(g, this.playerNameRonaldo, this.centerX, 30, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        this.drawTextStyled(g, "VS", this.centerX + 3, 50, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        this.drawTextStyled(g, GameScreen.darkTeamNames[ArcadeGame.menuIndex] + this.space, this.centerX + 2, 70, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
    }    

    /**
     * Always announces entry 3 of the superpower titles and short descriptions, inside a frame 7
     * lines tall minus 20 px. drawCurrentScreen paints it only on the frame where game.awaiting is
     * set.
     */
    public void drawNewSuperpower(Graphics g) {
        final int y = 20;
        this.clearScreen(g);
        this.drawText(g, this.congratulationsText, 2, 0, -1, this.colorWhite, true, false);
        this.drawFrame(g, 2, y, this.screenWidth - 6, 7 * this.game.lineHeight - 20);
        this.drawTextStyled(g, this.superpowerTitles[3], this.centerX, y + 15, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        this.drawText(g, this.superpowerShortDescriptions[3], 14, y + 25, -1, this.colorWhite, true, false);
        this.drawSoftKeys(g, "", this.backText);
    }

    /**
     * Cup progress in three rows 18 px apart. Each row has a name, a home result column at x + 65
     * and an away result column 18 px to its right, split by a two-tone divider two pixels wide.
     * Both bullets start dim and are overdrawn bright, with the result on top, once that result is
     * shown.
     */
    public void drawCupTable(Graphics g) {
        final int w = this.screenWidth - 4;
        final int h = 100;
        final int menuX = this.centerX - (w >> 1);
        final int menuY = this.centerY - (h >> 1);
        final int x = menuX + 25;
        final int y = menuY + 25;
        this.clearScreen(g);
        this.drawFrame(g, menuX, menuY, w, h);
        this.drawTextStyled(g, this.mainMenuItems[1], this.centerX, -2, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        g.setColor(5066061);
        g.drawLine(x + 65 + 8, y - 10, x + 65 + 8, this.centerY + 50 - 5);
        g.setColor(2302755);
        g.drawLine(x + 65 + 9, y - 10, x + 65 + 9, this.centerY + 50 - 5);
        int dy = y;
        for (byte i = 0; i < 3; ++i) {
            final String teamName = GameScreen.darkTeamNames[i];
            this.drawStatusDot(g, (byte)1, x + 65, dy + 4, Graphics.HCENTER | Graphics.VCENTER);
            this.drawStatusDot(g, (byte)1, x + 65 + 18, dy + 4, Graphics.HCENTER | Graphics.VCENTER);
            final String teamNameWithSpace = (i == this.teamNames.length - 1) ? (teamName + this.space) : teamName;
            // Rows before game.cupIndex have been reached: the last reached row is white and
            // earlier ones are colorText, while rows from cupIndex on are grey. With cupIndex 2,
            // row 0 is colorText, row 1 white and row 2 grey.
            if (i < this.game.cupIndex) {
                if (i == this.game.cupIndex - 1) {
                    if (this.compact) {
                        this.drawTextStyled(g, GameScreen.darkTeamNames[i], x - 15, dy + 1, Graphics.VCENTER | Graphics.LEFT, -1, this.colorWhite);
                    }
                    else {
                        this.drawTextStyled(g, teamNameWithSpace, x, dy, Graphics.VCENTER | Graphics.LEFT, -1, this.colorWhite);
                    }
                }
                else if (this.compact) {
                    this.drawTextStyled(g, GameScreen.darkTeamNames[i], x - 15, dy + 1, Graphics.VCENTER | Graphics.LEFT, -1, this.colorText);
                }
                else {
                    this.drawTextStyled(g, teamNameWithSpace, x, dy, Graphics.VCENTER | Graphics.LEFT, -1, this.colorText);
                }
            }
            else if (this.compact) {
                this.drawTextStyled(g, GameScreen.darkTeamNames[i], x - 10, dy, Graphics.VCENTER | Graphics.LEFT, -1, this.colorGray);
            }
            else {
                this.drawTextStyled(g, teamNameWithSpace, x, dy, Graphics.VCENTER | Graphics.LEFT, -1, this.colorGray);
            }
            // The home result appears for fully played rows and, on the latest row, once
            // game.cupPhase is 2. The away result (cupResults[i + 4]) appears only for fully
            // played rows. With cupIndex 2 and cupPhase 2, row 0 shows both results and row 1 only
            // the home result.
            if (i < this.game.cupIndex - 1 || (i <= this.game.cupIndex - 1 && this.game.cupPhase == 2)) {
                this.drawStatusDot(g, (byte)0, x + 65, dy + 4, Graphics.HCENTER | Graphics.VCENTER);
                this.drawTextStyled(g, this.game.cupResults[i], x + 65 + 2, dy + 2, Graphics.HCENTER | Graphics.TOP, -1, this.colorWhite);
            }
            if (i < this.game.cupIndex - 1) {
                this.drawStatusDot(g, (byte)0, x + 65 + 18, dy + 4, Graphics.HCENTER | Graphics.VCENTER);
                this.drawTextStyled(g, this.game.cupResults[i + 4], x + 65 + 22, dy + 2, Graphics.HCENTER | Graphics.TOP, -1, this.colorWhite);
            }
            // Rows are 18 px apart, so the three rows span 36 px below y.
            dy += 18;
        }
        this.drawSoftKeys(g, this.nextGameText, this.backText);
    }

    /**
     * Called by MIDP when the canvas leaves the display. The current state is remembered in
     * previousState, and state 15, the match drawn through drawGameScreen, becomes state -2, so it
     * comes back under the pause menu.
     */
    public void hideNotify() {
        this.game.screenTimer = 0;
        this.game.previousState = this.game.gameState;
        if (this.game.gameState == 15) {
            this.game.gameState = -2;
        }
    }
    
    /**
     * Triangle whose rows narrow upward from y (5, 3, then 1 pixel), so it points up. Help and
     * credits use it at the top once they have been scrolled.
     */
    public void drawLeftArrow(final Graphics g, final int x, final int y) {
        g.setColor(this.colorWhite);
        g.drawLine(x, y, x + 4, y);
        g.drawLine(x + 1, y - 1, x + 3, y - 1);
        g.drawLine(x + 2, y - 2, x + 2, y - 2);
    }
    
    /**
     * Mirror of drawLeftArrow, with rows narrowing downward from y, so it points down; it marks
     * more text below.
     */
    public void drawRightArrow(final Graphics g, final int x, final int y) {
        g.setColor(this.colorWhite);
        g.drawLine(x, y, x + 4, y);
        g.drawLine(x + 1, y + 1, x + 3, y + 1);
        g.drawLine(x + 2, y + 2, x + 2, y + 2);
    }
    
    /**
     * Prompt drawn in the current graphics font: game.digitCount 0 asks for the player's score,
     * and any other value for the opponent's.
     */
    public void drawScoreEntry(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        g.setColor(this.colorWhite);
        if (this.game.digitCount == 0) {
            g.drawString("Player score: ", 0, 0, 0);
        }
        else {
            g.drawString("Opponent score: ", 0, 0, 0);
        }
    }
    
    /**
     * Draws credit lines starting at entry game.menuScroll. Each line's baseline moves 12 px from
     * 15 (10 px for entry 3), and drawing stops once the position reaches screenHeight - 30 or the
     * entries run out. The BOTTOM anchor makes drawTextStyled lift each line by one lineHeight, so
     * the first line's top is 27 - lineHeight.
     */
    public void drawCredits(Graphics g) {
        int textJ = 15;
        byte index = this.game.menuScroll;
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.clearScreen(g);
        while (textJ < this.screenHeight - 30) {
            if (index >= this.creditLines.length) {
                break;
            }
            final int color = this.isHighlightCode(index) ? this.colorText : this.colorWhite;
            // line 3 gets the application version appended
            if (index != 3) {
                this.drawTextStyled(g, this.creditLines[index++], this.centerX, textJ += 12, Graphics.BOTTOM | Graphics.HCENTER, -1, color);
            }
            else {
                this.drawTextStyled(g, this.creditLines[index++] + this.game.midlet.getAppProperty("MIDlet-Version"), this.centerX, textJ += 10, Graphics.BOTTOM | Graphics.HCENTER, -1, color);
            }
        }
        // The downward marker stays until menuScroll reaches 47, the scroll limit used here; the
        // upward one appears after any scrolling.
        if (this.game.menuScroll < 47) {
            this.drawRightArrow(g, this.centerX - 2, this.screenHeight - this.game.lineHeight);
        }
        if (this.game.menuScroll > 0) {
            this.drawLeftArrow(g, this.centerX - 2, 11);
        }
        this.drawSoftKeys(g, "", this.backText);
    }
    
    /**
     * Entry point of each paint: it resets the clip, then draws the screen for game.gameState.
     * Unlisted states draw nothing and leave the previous picture on screen.
     */
    public void drawCurrentScreen(Graphics g) {
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        switch (this.game.gameState) {
            case -2: {
                this.drawPauseMenu(g);
                break;
            }
            case 2: {
                this.drawLogo(g);
                break;
            }
            case 4: {
                this.drawTitle(g);
                break;
            }
            case 5: {
                this.drawMainMenu(g);
                break;
            }
            case 6: {
                this.drawOptionsMenu(g);
                break;
            }
            case 7: {
                this.drawTeamMenu(g);
                break;
            }
            case 8: {
                this.drawHighScores(g);
                break;
            }
            case 22: {
                this.drawContinuePrompt(g);
                break;
            }
            // State 11 draws only on the frame where game.awaiting is set and then clears the
            // flag, so later frames leave that picture as it is.
            case 11: {
                if (this.game.awaiting) {
                    this.drawNewSuperpower(g);
                    this.game.awaiting = false;
                    break;
                }
                break;
            }
            case 17: {
                this.drawHelp(g);
                break;
            }
            // State 12 likewise draws the cup table once per cupDone flag, then asks the game to
            // reset its image cache.
            case 12: {
                if (this.game.cupDone) {
                    this.drawCupTable(g);
                    this.game.cupDone = false;
                    this.game.resetImageCache();
                    break;
                }
                break;
            }
            // State 13 draws the versus screen once per loaded flag, then draws the loading bar on
            // every frame, so the bar advances over the unchanged versus picture.
            case 13: {
                if (this.game.loaded) {
                    this.drawVersus(g);
                    this.game.resetImageCache();
                    this.game.loaded = false;
                }
                this.drawLoadingBar(g);
                break;
            }
            case 18: {
                this.drawHelpMenu(g);
                break;
            }
            case 19: {
                this.drawResult(g);
                break;
            }
            // State 15 is the match; while game.enteringScore is set, the score prompt replaces
            // it.
            case 15: {
                if (this.game.enteringScore) {
                    this.drawScoreEntry(g);
                    break;
                }
                this.drawGameScreen(g);
                break;
            }
            case 20: {
                this.drawSponsorLogo(g);
                break;
            }
            case 21: {
                this.drawNameEntry(g);
                break;
            }
            case 16: {
                this.drawCredits(g);
                break;
            }
            default: {
                break;
            }
        }
    }

    public void drawContinuePrompt(Graphics g) {
        this.clearScreen(g);
        this.drawText(g, this.continueText, 10, this.centerY - this.game.lineHeight, -1, this.colorWhite, true, false);
        this.drawSoftKeys(g, this.yesNoItems[0], this.yesNoItems[1]);
    }

    /**
     * High-score name entry. headerY is three lines minus 12 px, so lineHeight 12 gives 24. The
     * typed name is shown with game.pendingLetter and an underscore cursor appended, on a grey
     * field one line tall, above three key hints.
     */
    public void drawNameEntry(final Graphics g) {
        final int headerY = (this.game.lineHeight << 1) + this.game.lineHeight - 12;
        this.clearScreen(g);
        this.drawTextStyled(g, this.highScoresText, this.centerX, 0, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        this.drawFrame(g, 2, headerY - 18, this.screenWidth - 12 + 4, 6 * this.game.lineHeight);
        this.drawTextStyled(g, this.playerNameText, this.centerX, headerY + 3, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        this.drawTextStyled(g, this.totalScoreText + this.game.finalScore + " PTS", this.centerX - 55, headerY - 15, 0, -1, this.colorWhite);
        g.setColor(4473924);
        g.fillRect(14, headerY + this.game.lineHeight + 6 - 2, this.screenWidth - 32, this.game.lineHeight);
        g.setColor(2236962);
        this.drawTextStyled(g, this.game.typedName + this.game.pendingLetter + "_", 20, headerY + this.game.lineHeight + 8 - 8, Graphics.TOP | Graphics.LEFT, -1, this.colorWhite);
        this.drawText(g, "*-Delete  Text", 15, headerY + 34, -1, this.colorWhite, true, false);
        this.drawText(g, "#-Next  Text", 15, headerY + 44, -1, this.colorWhite, true, false);
        this.drawText(g, "0-9-Text  Enter", 15, headerY + 54, -1, this.colorWhite, true, false);
        this.drawSoftKeys(g, this.okText, "");
    }

    /**
     * Credit line indices drawn in colorText instead of white; any index not listed returns false.
     */
    private boolean isHighlightCode(final byte code) {
        return code == 0 || code == 1 || code == 2 || code == 5 || code == 7 || code == 10 || code == 13 || code == 16 || code == 19 || code == 22 || code == 26 || code == 27 || code == 35 || code == 41 || code == 44 || code == 50;
    }
    
    /**
     * Top of the match screen: the two scores either side of centerX, the clock below them, and
     * the power bar in the lower right. After that, at most one banner and at most one statistics
     * panel are drawn, each chosen by priority.
     */
    public void drawScoreboard(Graphics g) {
        // In period 0 the home score is on the left; in any other period the two are printed the
        // other way round.
        if (ArcadeGame.matchPeriod == 0) {
            this.drawTextStyled(g, ArcadeGame.homeGoals + "", this.centerX, 4, Graphics.TOP | Graphics.RIGHT, -1, this.colorWhite);
            this.drawTextStyled(g, ArcadeGame.awayGoals + "", this.centerX + 3 + 2, 4, Graphics.TOP | Graphics.LEFT, -1, this.colorWhite);
        }
        else {
            this.drawTextStyled(g, ArcadeGame.awayGoals + "", this.centerX, 4, Graphics.TOP | Graphics.RIGHT, -1, this.colorWhite);
            this.drawTextStyled(g, ArcadeGame.homeGoals + "", this.centerX + 3 + 2, 4, Graphics.TOP | Graphics.LEFT, -1, this.colorWhite);
        }
        // Clock from ArcadeGame.matchClock. Shifting right by 4 and then dividing by 125 divides
        // by 2000, giving minutes, with 45 added in period 1. Seconds come from matchClock % 2000
        // halved (0..999), padded to three digits; the first two digits (0..99) are scaled by
        // 60/100. For example, matchClock 5000 gives minute 2 and remainder 1000 -> 500 -> "50" ->
        // 30, shown as "02:30".
        String minutes = String.valueOf((ArcadeGame.matchClock >> 4) / 125L);
        if (ArcadeGame.matchPeriod == 1) {
            minutes = String.valueOf((ArcadeGame.matchClock >> 4) / 125L + 45L);
        }
        String ms = String.valueOf(ArcadeGame.matchClock % 2000L >> 1);
        while (ms.length() < 3) {
            ms = "0" + ms;
        }
        String seconds = "" + Integer.parseInt(ms.substring(0, 2)) * 60 / 100;
        if (seconds.length() < 2) {
            seconds = "0" + seconds;
        }
        if (minutes.length() < 2) {
            minutes = "0" + minutes;
        }
        this.drawFontText(g, this.game.glyphImages[0], minutes + ":" + seconds.substring(0, 2), this.centerX, 14, -2, Graphics.BOTTOM | Graphics.HCENTER);
        g.setClip(this.screenWidth - 23, this.screenHeight - 28, 20, 20);
        // The power bar shows only in cup mode after at least three cup wins, or outside cup mode
        // with at least one unlocked power. It is at most 20 px long: while homePowerUp[0] is 1 it
        // shows homePowerUp[2] out of 50, otherwise 300 - homePowerUp[3] out of 300. For example,
        // homePowerUp[3] = 150 gives 20 * 150 / 300 = 10 px.
        if ((this.game.cupMode && this.game.cupWins >= 3) || (!this.game.cupMode && this.game.unlockedPowers > 0)) {
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            int powerRatio;
            if (this.game.homePowerUp[0] == 1) {
                g.setColor(13703975);
                powerRatio = 20 * this.game.homePowerUp[2] / 50;
            }
            else {
                g.setColor(10286125);
                powerRatio = 20 * (300 - this.game.homePowerUp[3]) / 300;
            }
            g.fillRect(this.screenWidth - 23, this.screenHeight - 4, powerRatio, 2);
        }
        // One banner per frame, in priority order: goal, superpower prompt, superpower warning,
        // then taunt. drawBanner clears all four flags together when its scroll completes.
        if (this.game.goalBanner) {
            this.drawGoalBanner(g);
        }
        else if (this.game.bonusReady) {
            this.drawSuperpowerPrompt(g);
        }
        else if (this.game.homePowerUpUsed) {
            this.drawSuperpowerWarning(g);
        }
        else if (this.game.awayPowerUpUsed) {
            this.drawTaunt(g);
        }
        // Match over takes precedence over half time, and half time over over time.
        if (ArcadeGame.matchFinished) {
            this.drawStats(g, this.periodNames[0]);
        }
        else if (ArcadeGame.atHalfTime) {
            this.drawStats(g, this.periodNames[1]);
        }
        else if (ArcadeGame.overTimeDue) {
            this.drawStats(g, this.periodNames[2]);
        }
    }
    
    /**
     * Left label at x 8, right label right-aligned 4 px from the edge, both 10 px above the
     * bottom. A null or the "" literal passed by callers leaves that side empty.
     */
    public void drawSoftKeys(final Graphics g, final String left, final String right) {
        if (left != null && left != "") {
            this.drawTextStyled(g, left, 8, this.screenHeight - 5 - 5, Graphics.VCENTER | Graphics.LEFT, -1, this.colorWhite);
        }
        if (right != null && right != "") {
            this.drawTextStyled(g, right, this.screenWidth - 4, this.screenHeight - 5 - 5, Graphics.VCENTER | Graphics.RIGHT, -1, this.colorWhite);
        }
    }
    
    /**
     * Resolves the anchor itself from the fixed letter metrics, then draws from the top-left. For
     * "OK" with HCENTER and letterWidth 6, x moves left by 6; VCENTER lifts y by half a line and
     * BOTTOM by a whole line. White, red and colorText all go through drawFontText with the first
     * glyph set. colorGray instead covers the text's cells with black and then restores the
     * previous colour.
     */
    public void drawTextStyled(Graphics g, final String text, int x, int y, final int anchor, final int font, final int color) {
        g.setColor(color);
        if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            y -= this.game.lineHeight;
        }
        if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            x -= text.length() * this.game.letterWidth >> 1;
        }
        if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            x -= text.length() * this.game.letterWidth;
        }
        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            y -= this.game.lineHeight >> 1;
        }
        final int padding = 0;
        // The clip is reset before and after drawing because drawFontText leaves it narrowed or
        // empty, so callers get a full-screen clip back.
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        if (color == this.colorWhite) {
            this.drawFontText(g, this.game.glyphImages[0], text, x, y, padding, Graphics.TOP | Graphics.LEFT);
        }
        else if (color == this.colorRed) {
            this.drawFontText(g, this.game.glyphImages[0], text, x, y, padding, Graphics.TOP | Graphics.LEFT);
        }
        else if (color == this.colorText) {
            this.drawFontText(g, this.game.glyphImages[0], text, x, y, padding, Graphics.TOP | Graphics.LEFT);
        }
        else if (color == this.colorGray) {
            final int prev = g.getColor();
            g.setColor(0);
            g.fillRect(x, y, this.game.letterWidth * (text.length() + text.length() * padding), this.game.lineHeight);
            g.setColor(prev);
        }
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
    }
    
    /**
     * Paints the pitch in pitch coordinates, each point offset by game.cameraX and game.cameraY.
     * The order is background, grass stripes, slanted sidelines, goal lines, halfway line with
     * centre circle, then goal areas and penalty boxes on both sides.
     */
    public void drawField(Graphics g) {
        g.setColor(this.colorPitch);
        // The background covers a fixed 309x309 area from the origin, independent of the screen
        // size.
        g.fillRect(0, 0, 309, 309);
        g.setColor(this.colorGrass);
        g.fillRect(this.stripeOneLeft + this.game.cameraX, GameScreen.pitchTop + this.game.cameraY, this.stripeOneRight - this.stripeOneLeft, GameScreen.pitchBottom - GameScreen.pitchTop);
        g.fillRect(this.stripeTwoLeft + this.game.cameraX, GameScreen.pitchTop + this.game.cameraY, this.stripeTwoRight - this.stripeTwoLeft, GameScreen.pitchBottom - GameScreen.pitchTop);
        g.setColor(this.colorLine);
        // Each pass moves a sideline one pixel outward and lengthens it by one pixel at both ends.
        // The lineWidth + 1 passes build a thick slanted line that meets the goal lines at the
        // corners.
        for (byte i = 0; i < (byte)(this.lineWidth + 1); ++i) {
            g.drawLine(GameScreen.pitchTopRightX + i + this.game.cameraX, GameScreen.pitchTop - i + this.game.cameraY, GameScreen.pitchBottomRightX + i + this.game.cameraX, GameScreen.pitchBottom + i + this.game.cameraY);
            g.drawLine(GameScreen.pitchTopLeftX - i + this.game.cameraX, GameScreen.pitchTop - i + this.game.cameraY, GameScreen.pitchBottomLeftX - i + this.game.cameraX, GameScreen.pitchBottom + i + this.game.cameraY);
        }
        // The top goal line sits just above pitchTop and the bottom one starts at pitchBottom.
        // Each is widened by lineWidth on both sides to cover the thickened sidelines.
        g.fillRect(GameScreen.pitchTopLeftX - this.lineWidth + this.game.cameraX, GameScreen.pitchTop - this.lineWidth + this.game.cameraY, GameScreen.pitchTopRightX - GameScreen.pitchTopLeftX + this.lineWidth * 2, this.lineWidth);
        g.fillRect(GameScreen.pitchBottomLeftX - this.lineWidth + this.game.cameraX, GameScreen.pitchBottom + this.game.cameraY, GameScreen.pitchBottomRightX - GameScreen.pitchBottomLeftX + this.lineWidth * 2, this.lineWidth);
        // The gap between the two halfway segments is exactly circleHeight, which the centre
        // circle below fills.
        g.fillRect(GameScreen.midX + this.game.cameraX, GameScreen.pitchTop + this.game.cameraY, this.lineWidth, this.halfwayTopLength);
        g.fillRect(GameScreen.midX + this.game.cameraX, GameScreen.pitchTop + this.halfwayTopLength + this.circleHeight + this.game.cameraY, this.lineWidth, this.halfwayBottomLength);
        g.drawArc(this.circleLeft + this.game.cameraX, GameScreen.pitchTop + this.halfwayTopLength + this.game.cameraY, GameScreen.circleWidth, this.circleHeight, 0, 360);
        // For each thickness step j, every box's top edge moves down by j, its bottom edge up by
        // j, and its slanted front right by j, so each outline becomes lineWidth pixels thick.
        for (int j = 0; j < this.lineWidth; ++j) {
            g.drawLine(GameScreen.rightAreaTopX + this.game.cameraX, GameScreen.goalAreaTop + this.game.cameraY + j, GameScreen.rightEdgeTopX + this.game.cameraX, GameScreen.goalAreaTop + this.game.cameraY + j);
            g.drawLine(GameScreen.rightAreaBottomX + this.game.cameraX, GameScreen.goalAreaBottom + this.game.cameraY - j, GameScreen.rightEdgeBottomX + this.game.cameraX, GameScreen.goalAreaBottom + this.game.cameraY - j);
            g.drawLine(GameScreen.rightAreaTopX + this.game.cameraX + j, GameScreen.goalAreaTop + this.game.cameraY, GameScreen.rightAreaBottomX + this.game.cameraX + j, GameScreen.goalAreaBottom + this.game.cameraY);
            g.drawLine(GameScreen.rightBoxTopX + this.game.cameraX, GameScreen.penaltyBoxTop + this.game.cameraY + j, GameScreen.rightEdgeTopX + this.game.cameraX, GameScreen.penaltyBoxTop + this.game.cameraY + j);
            g.drawLine(GameScreen.rightBoxBottomX + this.game.cameraX, GameScreen.penaltyBoxBottom + this.game.cameraY - j, GameScreen.rightEdgeBottomX + this.game.cameraX, GameScreen.penaltyBoxBottom + this.game.cameraY - j);
            g.drawLine(GameScreen.rightBoxTopX + this.game.cameraX + j, GameScreen.penaltyBoxTop + this.game.cameraY, GameScreen.rightBoxBottomX + this.game.cameraX + j, GameScreen.penaltyBoxBottom + this.game.cameraY);
            g.drawLine(GameScreen.leftAreaTopX + this.game.cameraX, GameScreen.goalAreaTop + this.game.cameraY + j, GameScreen.leftEdgeTopX + this.game.cameraX, GameScreen.goalAreaTop + this.game.cameraY + j);
            g.drawLine(GameScreen.leftAreaBottomX + this.game.cameraX, GameScreen.goalAreaBottom + this.game.cameraY - j, GameScreen.leftEdgeBottomX + this.game.cameraX, GameScreen.goalAreaBottom + this.game.cameraY - j);
            g.drawLine(GameScreen.leftAreaTopX + this.game.cameraX + j, GameScreen.goalAreaTop + this.game.cameraY, GameScreen.leftAreaBottomX + this.game.cameraX + j, GameScreen.goalAreaBottom + this.game.cameraY);
            g.drawLine(GameScreen.leftBoxTopX + this.game.cameraX, GameScreen.penaltyBoxTop + this.game.cameraY + j, GameScreen.leftEdgeTopX + this.game.cameraX, GameScreen.penaltyBoxTop + this.game.cameraY + j);
            g.drawLine(GameScreen.leftBoxBottomX + this.game.cameraX, GameScreen.penaltyBoxBottom + this.game.cameraY - j, GameScreen.leftEdgeBottomX + this.game.cameraX, GameScreen.penaltyBoxBottom + this.game.cameraY - j);
            g.drawLine(GameScreen.leftBoxTopX + this.game.cameraX + j, GameScreen.penaltyBoxTop + this.game.cameraY, GameScreen.leftBoxBottomX + this.game.cameraX + j, GameScreen.penaltyBoxBottom + this.game.cameraY);
        }
    }
    
    // points to the active player when he is off screen
    public void drawPlayerIndicator(final Graphics g) {
        // Decides, for the selected team-1 player, whether he lies outside the visible area of
        // ArcadeGame.visibleWidth by visibleHeight. An axis out of view is set to the matching
        // edge value (-cameraX or -cameraX + visibleWidth, and likewise for y); an axis in view
        // gets the player's screen coordinate.
        g.setColor(this.colorRed);
        int pointerX = this.game.teamX((byte)1, ArcadeGame.selectedPlayer);
        int pointerY;
        if (!ArcadeGame.isBetween(pointerX, -this.game.cameraX, ArcadeGame.visibleWidth - this.game.cameraX)) {
            if (this.game.teamX((byte)1, ArcadeGame.selectedPlayer) < -this.game.cameraX) {
                pointerX = -this.game.cameraX;
            }
            else {
                pointerX = -this.game.cameraX + ArcadeGame.visibleWidth;
            }
        }
        else {
            pointerX = this.game.teamX((byte)1, ArcadeGame.selectedPlayer) + this.game.cameraX;
        }
        final int playerY = this.game.teamY((byte)1, ArcadeGame.selectedPlayer);
        if (!ArcadeGame.isBetween(playerY, -this.game.cameraY, ArcadeGame.visibleHeight - this.game.cameraY)) {
            if (this.game.teamY((byte)1, ArcadeGame.selectedPlayer) < -this.game.cameraY) {
                pointerY = -this.game.cameraY;
            }
            else {
                pointerY = -this.game.cameraY + ArcadeGame.visibleHeight;
            }
        }
        else {
            pointerY = this.game.teamY((byte)1, ArcadeGame.selectedPlayer) + this.game.cameraY;
        }
        // The edge values pick one of eight wedges: four corners and four sides. Each wedge is a
        // 64-degree slice of a 24 px circle whose centre lies 5 px inside the screen, so its apex
        // points out toward the player. The top side, for example, uses 238..302 degrees, a slice
        // opening downward.
        if (pointerX == -this.game.cameraX && pointerY == -this.game.cameraY) {
            g.fillArc(-7, -7, 24, 24, 283, 64);
        }
        else if (pointerX == -this.game.cameraX && pointerY == -this.game.cameraY + ArcadeGame.visibleHeight) {
            g.fillArc(-7, ArcadeGame.visibleHeight - 5 - 12, 24, 24, 13, 64);
        }
        else if (pointerX == -this.game.cameraX + ArcadeGame.visibleWidth && pointerY == -this.game.cameraY + ArcadeGame.visibleHeight) {
            g.fillArc(ArcadeGame.visibleWidth - 5 - 12, ArcadeGame.visibleHeight - 5 - 12, 24, 24, 103, 64);
        }
        else if (pointerX == -this.game.cameraX + ArcadeGame.visibleWidth && pointerY == -this.game.cameraY) {
            g.fillArc(ArcadeGame.visibleWidth - 5 - 12, -7, 24, 24, 193, 64);
        }
        else if (pointerY == -this.game.cameraY) {
            // Along a side, the wedge follows the player's other coordinate plus 5, capped at 5 px
            // short of the far edge.
            g.fillArc(((pointerX + 5 > ArcadeGame.visibleWidth) ? (ArcadeGame.visibleWidth - 5) : (pointerX + 5)) - 12, -7, 24, 24, 238, 64);
        }
        else if (pointerY == -this.game.cameraY + ArcadeGame.visibleHeight) {
            g.fillArc(((pointerX + 5 > ArcadeGame.visibleWidth) ? (ArcadeGame.visibleWidth - 5) : (pointerX + 5)) - 12, ArcadeGame.visibleHeight - 5 - 12, 24, 24, 58, 64);
        }
        else if (pointerX == -this.game.cameraX) {
            g.fillArc(-7, ((pointerY + 5 > ArcadeGame.visibleHeight) ? (ArcadeGame.visibleHeight - 5) : (pointerY + 5)) - 12, 24, 24, -32, 64);
        }
        else if (pointerX == -this.game.cameraX + ArcadeGame.visibleWidth) {
            g.fillArc(ArcadeGame.visibleWidth - 5 - 12, ((pointerY + 5 > ArcadeGame.visibleHeight) ? (ArcadeGame.visibleHeight - 5) : (pointerY + 5)) - 12, 24, 24, 148, 64);
        }
    }
    
    /**
     * Sprite flipping: animation types 4..7, 12..15 and 20 are never flipped. Every other type
     * flips when ArcadeGame.isLeft accepts the value passed, which drawPlayers takes from
     * slotDirectionBits.
     */
    public boolean isMirrored(final int type, final byte player) {
        switch (type) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 12:
            case 13:
            case 14:
            case 15:
            case 20: {
                return false;
            }
            default: {
                return ArcadeGame.isLeft(player);
            }
        }
    }
    
    /**
     * The draw order comes from game.sortDrawOrder: entries 20 and up are team-0 players (entry -
     * 20), 10..19 are team-1 players (entry - 10), 0..9 is the ball, and negatives are empty. Two
     * passes over it put every ring beneath every sprite.
     */
    public void drawPlayers(Graphics g) {
        GameScreen.selectedPlayerDrawn = false;
        byte highlightedPlayer = -1;
        // When the selected team-1 player holds the ball, his pass target (game.homePassTarget)
        // also gets a ring.
        if (this.game.hasBall((byte)1, ArcadeGame.selectedPlayer)) {
            highlightedPlayer = this.game.homePassTarget;
        }
        this.game.sortDrawOrder();
        // first pass: selection rings
        for (byte i = 0; i < this.game.drawOrder.length; ++i) {
            if (this.game.drawOrder[i] >= 0) {
                byte team = 2;
                if (this.game.drawOrder[i] >= 20) {
                    team = 0;
                }
                else if (this.game.drawOrder[i] >= 10) {
                    team = 1;
                }
                // The ball entry is skipped in this pass. Team-0 entries get past this test, but
                // every ring below requires team 1.
                if (team != 1) {
                    if (team != 0) {
                        continue;
                    }
                }
                byte player = this.game.drawOrder[i];
                if (team == 1) {
                    player -= 10;
                }
                if (team == 0) {
                    player -= 20;
                }
                final int cx = this.game.teamX(team, player) + this.game.cameraX;
                final int cy = this.game.teamY(team, player) + this.game.cameraY + this.yOffset;
                final byte state = this.game.teamState(team, player);
                // The selected player gets a ring unless his state is 7 or 8. Player 1, when
                // selected, gets a second ring in another colour over the first, and the pass
                // target gets a third colour.
                if (team == 1 && player == ArcadeGame.selectedPlayer) {
                    GameScreen.selectedPlayerDrawn = true;
                    if (state != 7 && state != 8) {
                        g.setColor(this.colorRed);
                        g.drawArc(this.game.teamX(team, player) - (this.game.playerWidth(team) >> 1) + this.game.cameraX, this.game.teamY(team, player) - (this.game.playerHeight(team) >> 1) + this.game.cameraY, this.game.playerWidth(team) - 1, this.game.playerHeight(team) - 1, 0, 360);
                    }
                }
                if (team == 1 && player == 1 && player == ArcadeGame.selectedPlayer && state != 7 && state != 8) {
                    g.setColor(16762624);
                    g.drawArc(this.game.teamX(team, player) - (this.game.playerWidth(team) >> 1) + this.game.cameraX, this.game.teamY(team, player) - (this.game.playerHeight(team) >> 1) + this.game.cameraY, this.game.playerWidth(team) - 1, this.game.playerHeight(team) - 1, 0, 360);
                }
                if (team == 1 && player == highlightedPlayer) {
                    g.setColor(65535);
                    g.drawArc(this.game.teamX(team, player) - (this.game.playerWidth(team) >> 1) + this.game.cameraX, this.game.teamY(team, player) - (this.game.playerHeight(team) >> 1) + this.game.cameraY, this.game.playerWidth(team) - 1, this.game.playerHeight(team) - 1, 0, 360);
                }
            }
        }
        // second pass: ball and player sprites
        for (byte i = 0; i < this.game.drawOrder.length; ++i) {
            if (this.game.drawOrder[i] >= 0) {
                byte team = 2;
                if (this.game.drawOrder[i] >= 20) {
                    team = 0;
                }
                else if (this.game.drawOrder[i] >= 10) {
                    team = 1;
                }
                if (team != 1) {
                    if (team != 0) {
                        if (team == 2) {
                            // Ball: a black shadow at ground level, then the sprite lifted by
                            // game.ballZ(). When the ball is held (ballHoldFlag 1) and its owner's
                            // direction bits count as down, both are drawn 3 px higher.
                            int ballDrawY = this.game.ballY();
                            final byte phase = this.game.ballHoldFlag();
                            if (phase == 1) {
                                final byte owner = ArcadeGame.ownerTeam;
                                if (ArcadeGame.isDown(this.game.slotDirectionBits(owner, ArcadeGame.ownerUnit))) {
                                    ballDrawY -= 3;
                                }
                            }
                            g.setColor(0);
                            g.fillArc(this.game.ballX() - (this.game.ballWidth() >> 1) + this.game.cameraX, ballDrawY - (this.game.ballHeight() >> 1) + this.game.cameraY, this.game.ballWidth() - 5, this.game.ballHeight() - 5, 0, 360);
                            g.drawImage(this.game.sprites[1][ArcadeGame.ballFrame], this.game.ballX() - (this.game.ballWidth() >> 1) + this.game.cameraX, ballDrawY - (this.game.ballHeight() >> 1) - this.game.ballZ() + this.game.cameraY, Graphics.TOP | Graphics.LEFT);
                            // The ball animation advances one frame per paint only while the ball
                            // moves, wrapping to 0 after the last sprite.
                            if (this.game.ballMoving()) {
                                ArcadeGame.ballFrame = ((ArcadeGame.ballFrame == this.game.sprites[1].length - 1) ? 0 : (byte)(ArcadeGame.ballFrame + 1));
                            }
                            // With the ball in the goal, the goal images are redrawn clipped to a
                            // 15x15 box at the ball, so that part of the goal covers it; the clip
                            // is then reset.
                            if (ArcadeGame.ballInGoal) {
                                g.setClip(this.game.ballX() - (this.game.ballWidth() >> 1) + this.game.cameraX, ballDrawY - (this.game.ballHeight() >> 1) - this.game.ballZ() + this.game.cameraY, 15, 15);
                                g.drawImage(this.game.goalImage, this.game.cameraX - 2 - this.game.goalShake, 206 + this.game.cameraY, Graphics.BOTTOM | Graphics.LEFT);
                                DirectUtils.getDirectGraphics(g).drawImage(this.game.goalImage, 442 + this.game.cameraX + this.game.goalShake, 104 + this.game.cameraY, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                            }
                        }
                        continue;
                    }
                }
                byte player = this.game.drawOrder[i];
                if (team == 1) {
                    player -= 10;
                }
                if (team == 0) {
                    player -= 20;
                }
                final int type = this.game.teamAnimation(team, player);
                final byte direction = this.game.teamFrame(team, player);
                final int gender = ArcadeGame.spriteSetOf(team, player);
                final byte state = this.game.teamState(team, player);
                final boolean excluded = this.isMirrored(type, this.game.slotDirectionBits(team, player));
                final int cx = this.game.teamX(team, player) + this.game.cameraX;
                // The base is 5 px below the player's y and then 7 px up, i.e. 2 px above it. Each
                // drawSprite call below adds 2 back, so sprites stand on the player's y.
                int cy = this.game.teamY(team, player) + this.game.cameraY + 5;
                cy -= 7;
                // State 7: a black ellipse, full size on frame 0 and half size on frame 1. Only
                // sprite rows above cy - 18 stay visible, while the sprite is drawn frame * 8 px
                // lower, so it sinks out of view frame by frame.
                if (state == 7) {
                    g.setColor(0);
                    if (direction == 0) {
                        g.fillArc(this.game.teamX(team, player) - (this.game.playerWidth(team) >> 1) + this.game.cameraX, this.game.teamY(team, player) - (this.game.playerHeight(team) >> 1) + this.game.cameraY, this.game.playerWidth(team), this.game.playerHeight(team), 0, 360);
                    }
                    else if (direction == 1) {
                        g.fillArc(this.game.teamX(team, player) - (this.game.playerWidth(team) >> 1) + this.game.cameraX, this.game.teamY(team, player) - (this.game.playerHeight(team) >> 1) + this.game.cameraY, this.game.playerWidth(team) >> 1, this.game.playerHeight(team) >> 1, 0, 360);
                    }
                    g.setClip(0, 0, this.screenWidth, cy - 18);
                    try {
                        this.drawSprite(g, gender, type, direction, cx, cy + (direction << 3) + 2, excluded);
                    }
                    catch (Exception ex) {}
                }
                else if (state == 8) {
                    g.setColor(0);
                    if (direction == 0) {
                        g.fillArc(this.game.teamX(team, player) - (this.game.playerWidth(team) >> 1) + this.game.cameraX, this.game.teamY(team, player) - (this.game.playerHeight(team) >> 1) + this.game.cameraY, this.game.playerWidth(team) >> 1, this.game.playerHeight(team) >> 1, 0, 360);
                    }
                    else if (direction == 1 || direction == 2) {
                        g.fillArc(this.game.teamX(team, player) - (this.game.playerWidth(team) >> 1) + this.game.cameraX, this.game.teamY(team, player) - (this.game.playerHeight(team) >> 1) + this.game.cameraY, this.game.playerWidth(team), this.game.playerHeight(team), 0, 360);
                    }
                    g.setClip(0, 0, this.screenWidth, cy - 18);
                    try {
                        this.drawSprite(g, gender, type, direction, cx, cy + (4 - direction << 3) + 2, excluded);
                    }
                    catch (Exception ex2) {}
                }
                else {
                    // An exception while drawing skips only that sprite, and the rest of the frame
                    // is still drawn.
                    try {
                        this.drawSprite(g, gender, type, direction, cx, cy + 2, excluded);
                    }
                    catch (Exception ex3) {}
                }
                // Restores the full clip after states 7 and 8 narrowed it.
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
            }
        }
        // The pointer is drawn only when the selected player was not found in the draw order.
        if (!GameScreen.selectedPlayerDrawn) {
            this.drawPlayerIndicator(g);
        }
    }
    
    /**
     * Draws text in upper case with the font from updateLayout. HCENTER and RIGHT use the average
     * character width (stringWidth divided by length, with the length floored at 1 so empty text
     * cannot divide by zero) plus spacing. The clock passes spacing -2, which pulls each character
     * 2 px closer in the centring sum. Afterwards the clip is either the 55x10 ticker window or
     * empty, so callers have to reset it before drawing anything else.
     */
    public void drawFontText(final Graphics g, final Image[] glyphImages, final String text, int x, int y, int spacing, final int anchor) {
        g.setFont(this.font);
        final int charWidth = this.font.stringWidth(text) / Math.max(1, text.length());
        final int charHeight = this.font.getHeight();
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= charHeight;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= text.length() * (charWidth + spacing) >> 1;
        }
        else if ((anchor & Graphics.RIGHT) != 0) {
            x -= text.length() * (charWidth + spacing);
        }
        if (this.glyphsClipped) {
            g.setClip(40, y, 55, 10);
            // The horizontal anchor bits are replaced by LEFT because x has already been adjusted
            // above.
            g.drawString(text.toUpperCase(), x, y + 2, anchor & ~(Graphics.HCENTER | Graphics.RIGHT) | Graphics.LEFT);
        }
        else {
            g.drawString(text.toUpperCase(), x - 5, y + 7, anchor & ~(Graphics.HCENTER | Graphics.RIGHT) | Graphics.LEFT);
            // An empty clip is left behind; drawTextStyled and drawScoreboard set a new clip after
            // calling.
            g.setClip(0, 0, 0, 0);
        }
    }
    
    /**
     * The text shown is taunts[game.tauntIndex].
     */
    public void drawTaunt(Graphics g) {
        this.drawBanner(g, (byte)0, this.taunts[this.game.tauntIndex]);
    }
    
    /**
     * The prompt and the warning both show teamCheerText and differ only in the team value passed
     * to drawBanner.
     */
    public void drawSuperpowerPrompt(Graphics g) {
        this.drawBanner(g, (byte)-1, this.teamCheerText);
    }
    
    public void drawSuperpowerWarning(Graphics g) {
        this.drawBanner(g, (byte)1, this.teamCheerText);
    }
    
    /**
     * Passes 1 when ArcadeGame.homeScored is set, else 0.
     */
    public void drawGoalBanner(Graphics g) {
        byte team;
        if (ArcadeGame.homeScored) {
            team = 1;
        }
        else {
            team = 0;
        }
        this.drawBanner(g, team, this.goalText);
    }
    
    // scrolling ticker in the bottom right corner
    public void drawBanner(final Graphics g, final byte team, final String text) {
        // Each call moves the text 3 px left by incrementing ArcadeGame.tickerOffset; x is rightX
        // + 55 minus (3 * offset) modulo (55 + text width). Once 3 * offset reaches 55 + text
        // width, all four banner flags are cleared and the offset returns to 0. For example, "
        // GOAL!" with letterWidth 6 is 36 px wide, so the banner ends at offset 31 (93 >= 91).
        final int step = 7;
        final int spacing = 3;
        ++ArcadeGame.tickerOffset;
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setColor(0);
        // Black 65x13 box behind the text, 5 px left of rightX and 5 px below bottomY.
        g.fillRoundRect(this.rightX - 5, this.bottomY + 5, 65, 13, 2, 2);
        if (this.rightX + 55 - spacing * ArcadeGame.tickerOffset <= this.rightX - text.length() * this.game.letterWidth) {
            this.game.awayPowerUpUsed = false;
            this.game.homePowerUpUsed = false;
            this.game.bonusReady = false;
            this.game.goalBanner = false;
            ArcadeGame.tickerOffset = 0;
        }
        // Setting glyphsClipped around the call makes drawFontText clip to its ticker window. It
        // is cleared right after, so no other text is clipped this way.
        this.glyphsClipped = true;
        this.drawTextStyled(g, text, this.rightX + 55 - spacing * ArcadeGame.tickerOffset % (55 + text.length() * this.game.letterWidth), this.bottomY + 5, Graphics.TOP | Graphics.LEFT, -1, this.colorRed);
        this.glyphsClipped = false;
    }
    
    // a frame of a player's animation, standing on (x, y), mirrored when he faces the other way
    public void drawSprite(final Graphics g, final int set, final int animation, final int frame, final int x, final int y, final boolean flip) {
        // frameSets maps set, animation and frame to an index into sprites[set]. The image is
        // anchored bottom-centre and flipped with DirectGraphics when flip is true.
        final Image image = this.game.sprites[set][this.game.frameSets[set][animation][frame]];
        if (flip) {
            DirectUtils.getDirectGraphics(g).drawImage(image, x, y, Graphics.BOTTOM | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
        }
        else {
            g.drawImage(image, x, y, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * Draws a 10 px filled circle used as a menu bullet. HCENTER moves x left by 5, RIGHT moves x
     * left by 10 and VCENTER moves y up by 5; LEFT and TOP leave the point as the top-left.
     */
    public void drawStatusDot(final Graphics g, final byte status, int x, int y, final int anchor) {
        if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            x -= 10;
        }
        if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            x -= 5;
        }
        if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            x -= 10;
        }
        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            y -= 5;
        }
        // Status 0 is used for the current row and 1 for the others; any other status draws
        // nothing.
        switch (status) {
            case 0: {
                g.setColor(14013265);
                g.fillArc(x, y, 10, 10, 0, 360);
                break;
            }
            case 1: {
                g.setColor(4671303);
                g.fillArc(x, y, 10, 10, 0, 360);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Match statistics panel: the subtitle, then goals, kicks and possession rows 15 px apart.
     * Home values are centred at a quarter of ArcadeGame.visibleWidth and away values at three
     * quarters.
     */
    public void drawStats(Graphics g, final String subtitle) {
        final int w = this.screenWidth - 10;
        final int h = 90;
        int y = this.centerY - (h >> 1) - 20;
        this.drawFrame(g, this.centerX - w / 2, this.centerY - h / 2, w, h);
        y += 13;
        int boxW = 0;
        // In gameMode 2 the subtitle is shifted 4 px right.
        if (this.game.gameMode == 2) {
            boxW = 4;
        }
        this.drawTextStyled(g, subtitle, this.centerX + boxW, y + 15, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        this.drawTextStyled(g, this.goalsLabel, this.centerX, y + 15 * 2, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        this.drawTextStyled(g, String.valueOf(ArcadeGame.homeGoals), ArcadeGame.visibleWidth >> 2, y + 15 * 2, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        this.drawTextStyled(g, String.valueOf(ArcadeGame.awayGoals), ArcadeGame.visibleWidth - (ArcadeGame.visibleWidth >> 2), y + 15 * 2, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        this.drawTextStyled(g, this.kicksLabel, this.centerX, y + 15 * 3, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        this.drawTextStyled(g, String.valueOf(ArcadeGame.homeKicks), ArcadeGame.visibleWidth >> 2, y + 15 * 3, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        this.drawTextStyled(g, String.valueOf(ArcadeGame.awayKicks), ArcadeGame.visibleWidth - (ArcadeGame.visibleWidth >> 2), y + 15 * 3, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        this.drawTextStyled(g, "%", this.centerX, y + 15 * 4, Graphics.TOP | Graphics.HCENTER, -1, this.colorText);
        // Home possession share in whole percent from the two possession times; the away value is
        // the remainder. With no possession recorded, home shows 100 and away 0. For example, 3000
        // and 1000 ms give 75 and 25.
        final long pct = (ArcadeGame.homePossessionMs + ArcadeGame.awayPossessionMs > 0L) ? (ArcadeGame.homePossessionMs * 100L / (ArcadeGame.homePossessionMs + ArcadeGame.awayPossessionMs)) : 100L;
        this.drawTextStyled(g, "" + pct, ArcadeGame.visibleWidth >> 2, y + 15 * 4, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        this.drawTextStyled(g, "" + (100L - pct), ArcadeGame.visibleWidth - (ArcadeGame.visibleWidth >> 2), y + 15 * 4, Graphics.TOP | Graphics.HCENTER, -1, this.colorWhite);
        // Dark strip behind the OK soft key, as in drawPauseMenu.
        g.setColor(1973790);
        g.fillRect(0, this.screenHeight - 15, this.screenWidth, 15);
        this.drawSoftKeys(g, this.okText, null);
    }

    static {
        // Pitch geometry and shooting targets in pitch coordinates, shared by all instances;
        // drawField reads the pitch and box values on every frame.
        GameScreen.lineCount = 0;
        GameScreen.frameIndex = 0;
        GameScreen.pitchBottomLeftX = 21;
        GameScreen.pitchTopLeftX = 36;
        GameScreen.pitchTopRightX = 267;
        GameScreen.pitchBottomRightX = 282;
        GameScreen.pitchTop = 50;
        GameScreen.pitchBottom = 171;
        GameScreen.midX = 151;
        GameScreen.circleWidth = 52;
        GameScreen.leftEdgeTopX = 36;
        GameScreen.leftBoxTopX = 69;
        GameScreen.leftEdgeBottomX = 25;
        GameScreen.leftBoxBottomX = 63;
        GameScreen.rightBoxTopX = 234;
        GameScreen.rightEdgeTopX = 270;
        GameScreen.rightBoxBottomX = 240;
        GameScreen.rightEdgeBottomX = 277;
        GameScreen.penaltyBoxTop = 63;
        GameScreen.penaltyBoxBottom = 141;
        GameScreen.goalMouthTop = 75;
        GameScreen.goalMouthBottom = 123;
        GameScreen.leftAreaTopX = 51;
        GameScreen.leftAreaBottomX = 46;
        GameScreen.rightAreaTopX = 252;
        GameScreen.rightAreaBottomX = 256;
        GameScreen.goalAreaTop = 75;
        GameScreen.goalAreaBottom = 123;
        GameScreen.homeAttackLine = 193;
        GameScreen.awayAttackLine = 110;
        GameScreen.homeTargetX = 603;
        GameScreen.awayTargetX = -300;
        GameScreen.aimTopY = 85;
        GameScreen.aimBottomY = 113;
        GameScreen.languageNames = new String[] { "english", "deutsche", "espa$ol", "franFais", "italiano", "czech" };
        GameScreen.darkTeamNames = new String[] { "Dark TEAM A", "Dark TEAM B", "Dark TEAM C" };
        // Single page shown by drawHelp for help entry 2. Its leading spaces are one-character
        // tokens, each advancing one letter width, which indents the first line. With no closing
        // "#^", drawWrapped stops when the characters run out and leaves game.textStop unchanged.
        GameScreen.superpowerHelpText = new String[] { "                When you defeat Dark Team C for the second time in Cup Mode you acquire the superpower Time Stop. To use it, press '*' when the power bar is fully charged. The power bar will recharge faster if the player has the ball." };
    }
}
