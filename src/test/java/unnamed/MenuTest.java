/*
 * Walks the menus of the real MIDlet on the headless phone and checks the cup's progress, the
 * high-score table and what the record stores keep. The tests share one game and run in name
 * order; a to e and i move by key presses from the main menu (state 5), most ending back on it,
 * while f, g and h call the game's methods and read its fields directly. playTo reaches a chosen
 * score by setting the score and clock instead of playing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
    static ArcadeGame game;

    @BeforeClass
    public static void startThePhone()
    {
        game = Phone.start();
    }

    /**
     * Options (6) leads to High Scores (8) with the default table, About (16), Help (18) and its
     * Controls page (17).
     */
    @Test
    public void a_optionsLeadToHighScoresAboutAndHelp()
    {
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals("Options", 6, game.gameState);
        Phone.press(Phone.FIRE);
        assertEquals("High Scores", 8, game.gameState);
        assertEquals("C.Ronaldo", game.highScoreNames[0]);
        assertEquals(0, game.highScores[4]);
        Phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.FIRE);
        assertEquals("About", 16, game.gameState);
        // Two steps down and one up leave the credits one step scrolled.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.UP);
        assertEquals("the credits scroll", 1, game.menuScroll);
        Phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("Help", 18, game.gameState);
        Phone.press(Phone.DOWN);
        assertEquals("SuperPowers", 2, ArcadeGame.menuIndex);
        Phone.press(Phone.UP, Phone.FIRE);
        assertEquals("Controls", 17, game.gameState);
        // Each DOWN moves helpScroll one lineHeight further negative and UP moves it back one.
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals("the text scrolls", -2 * game.lineHeight, game.helpScroll);
        Phone.press(Phone.UP);
        assertEquals(-game.lineHeight, game.helpScroll);
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        assertEquals(5, game.gameState);
    }

    /**
     * Kicks off with 5, then sets the score, the second half and a clock 100 short of
     * matchDuration so the match ends by itself; 5 on Match Over shows the result (19) and FIRE
     * leaves it.
     */
    static void playTo(int player, int opponent)
    {
        Phone.waitUntil("the match", () -> game.gameState == 15);
        Phone.press(53);
        ArcadeGame.homeGoals = player;
        ArcadeGame.awayGoals = opponent;
        ArcadeGame.matchPeriod = 1;
        ArcadeGame.matchClock = ArcadeGame.matchDuration - 100;
        Phone.waitUntil("Match Over", () -> ArcadeGame.matchFinished);
        Phone.press(53);
        assertEquals("the result", 19, game.gameState);
        Phone.press(Phone.FIRE);
    }

    @Test
    public void b_aCupWinAdvancesTheCupAndALossStartsItAgainWithTheNameForTheHighScores()
    {
        // FIRE on Cup Mode opens the cup table and the left soft key starts the first leg.
        Phone.press(Phone.FIRE, Phone.SOFT_LEFT);
        playTo(2, 0);
        assertEquals("back at the cup table", 12, game.gameState);
        // A 2-0 win is recorded as "2-0", moves to the second leg and gives a cup score of 2.
        assertEquals("2-0", game.cupResults[0]);
        assertEquals("the second leg", 2, game.cupPhase);
        assertEquals(2, game.cupScore);

        Phone.press(Phone.SOFT_LEFT);
        // Losing the second leg restarts the cup at index 1, first leg, and offers the score to
        // the table.
        playTo(0, 1);
        assertEquals("the cup starts again", 1, game.cupIndex);
        assertEquals(1, game.cupPhase);
        assertEquals("the score makes the table: name entry", 21, game.gameState);
        // MIDP codes for 2, 2, # and 6 must enter bm; with score 2 it heads the table over the
        // default leader.
        Phone.press(50, 50, 35, 54, Phone.FIRE);
        assertEquals("High Scores", 8, game.gameState);
        assertEquals("bm", game.highScoreNames[0]);
        assertEquals(2, game.highScores[0]);
        assertEquals("C.Ronaldo", game.highScoreNames[1]);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(5, game.gameState);
    }

    @Test
    public void c_resetLoadsTheDefaultHighScores()
    {
        Phone.press(Phone.DOWN, Phone.FIRE, Phone.FIRE);
        assertEquals(8, game.gameState);
        assertEquals("bm", game.highScoreNames[0]);
        Phone.press(Phone.SOFT_LEFT);
        // The left soft key asks to reset and FIRE confirms.
        assertTrue("Reset Scores?", ArcadeGame.confirmMode);
        Phone.press(Phone.FIRE);
        assertTrue("Default High Scores Loaded", ArcadeGame.defaultScoresShown);
        assertEquals("C.Ronaldo", game.highScoreNames[0]);
        Phone.press(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        assertEquals(5, game.gameState);
    }

    @Test
    public void d_anEmptyNameIsPlayerAndStarDeletes()
    {
        // An empty name confirmed with the left soft key is stored as Player.
        game.typedName = "";
        game.finalScore = 7;
        game.changeState(21);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals("Player", game.highScoreNames[0]);

        game.typedName = "";
        game.finalScore = 9;
        game.changeState(21);
        // Codes for 4, #, 4, 4, * and 8 must leave gt, * removing a letter; 9 beats 7, so gt goes
        // above Player.
        Phone.press(52, 35, 52, 52, 42, 56, Phone.SOFT_LEFT);
        assertEquals("gt", game.highScoreNames[0]);
        assertEquals("Player", game.highScoreNames[1]);
        game.changeState(5);
    }

    @Test
    public void e_noToTheContinuePromptDeletesTheSavedMatch()
    {
        // A match saved in cup mode makes FIRE on Cup Mode ask to continue; no, on the right soft
        // key, deletes the save and opens the cup table.
        game.cupMode = true;
        game.saveProgress();
        Phone.waitUntil("the dot on Cup Mode", () -> ArcadeGame.menuIndex == 1);
        Phone.press(Phone.FIRE);
        assertEquals("Current game in progress, Continue?", 22, game.gameState);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("the cup table", 12, game.gameState);
        assertFalse(game.loadProgress());
        Phone.press(Phone.SOFT_RIGHT);
    }

    @Test
    public void f_aScoreGoesInItsPlaceInTheTable()
    {
        // 35 lands at index 2 and drops the last 1; 60 goes first, pushing x to 3; the table is
        // then 60, 50, 40, 35, 30, 20, so z's 20 lands at 5 above the older 20; w's 1 is below the
        // lowest, 3, and refused.
        game.highScores = new int[] {50, 40, 30, 20, 10, 5, 4, 3, 2, 1};
        game.highScoreNames = new String[] {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"};
        assertTrue(game.insertHighScore("x", 35));
        assertArrayEquals(new int[] {50, 40, 35, 30, 20, 10, 5, 4, 3, 2}, game.highScores);
        assertTrue(game.insertHighScore("y", 60));
        assertEquals("y", game.highScoreNames[0]);
        assertEquals("x", game.highScoreNames[3]);
        assertTrue("a tie goes above", game.insertHighScore("z", 20));
        assertEquals("z", game.highScoreNames[5]);
        assertFalse("below the whole table", game.insertHighScore("w", 1));
    }

    @Test
    public void g_theCupAdvancesLegByLegAndIsReadBackAsSaved()
    {
        // From cup 3, first leg, two wins: advanceCup moves to the second leg and counts the win,
        // the next call to cup 4, first leg, and cupLeg goes from 5 to 7.
        game.cupIndex = 3;
        game.cupPhase = 1;
        game.cupWins = 2;
        game.cupLeg = 5;
        game.cupScore = 44;
        game.cupResults[2] = "3-1";
        game.advanceCup();
        assertEquals(3, game.cupIndex);
        assertEquals(2, game.cupPhase);
        assertEquals("three first legs won: the superpower", 3, game.cupWins);
        game.advanceCup();
        assertEquals(4, game.cupIndex);
        assertEquals(1, game.cupPhase);

        // Nothing here saves the cup, so the values read back must have been stored by advanceCup,
        // score and results included.
        game.cupIndex = 0;
        game.cupResults[2] = "";
        game.cupScore = 0;
        assertTrue(game.loadCupInfo());
        assertEquals(4, game.cupIndex);
        assertEquals(3, game.cupWins);
        assertEquals(7, game.cupLeg);
        assertEquals(44, game.cupScore);
        assertEquals("3-1", game.cupResults[2]);
    }

    @Test
    public void h_theSettingsAndTheTableAreReadBackAsSaved()
    {
        // Settings and a full table each go out with their save method and come back unchanged
        // after the fields are overwritten.
        game.soundSetting = 1;
        game.scoresEntered = true;
        assertTrue(game.saveSettings());
        game.soundSetting = 0;
        game.scoresEntered = false;
        assertTrue(game.loadSettings());
        assertEquals(1, game.soundSetting);
        assertTrue(game.scoresEntered);

        game.highScores = new int[] {9, 8, 7, 6, 5, 4, 3, 2, 1, 0};
        game.highScoreNames = new String[] {"r", "o", "n", "a", "l", "d", "o", "c", "u", "p"};
        assertTrue(game.saveLeaderboard());
        game.highScores = new int[10];
        game.highScoreNames = new String[10];
        assertTrue(game.loadLeaderboard());
        assertEquals(7, game.highScores[2]);
        assertEquals("u", game.highScoreNames[8]);
    }

    @Test
    public void i_aWonCupIsOverAndTheNextCupStartsAtItsFirstLeg()
    {
        // A cup saved at index 3 in its second leg: a 1-0 win finishes it with 46 for the table,
        // and after the name the stored cup is back at index 1, leg 1, score 0.
        game.cupIndex = 3;
        game.cupPhase = 2;
        game.cupLeg = 6;
        game.cupScore = 40;
        game.saveCupInfo();
        Phone.waitUntil("the dot on Cup Mode", () -> ArcadeGame.menuIndex == 1);
        Phone.press(Phone.FIRE, Phone.SOFT_LEFT);
        playTo(1, 0);
        assertEquals("the cup's score makes the table: name entry", 21, game.gameState);
        assertEquals(46, game.finalScore);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(game.loadCupInfo());
        assertEquals(1, game.cupIndex);
        assertEquals("the next cup's first leg", 1, game.cupLeg);
        assertEquals(0, game.cupScore);
    }
}
