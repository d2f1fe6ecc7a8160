/*
 * Drives a cup match through the real MIDlet on the headless phone and checks its rules: kick-off
 * on the 5 key, pause, saving and continuing, goals, the side lines, passing, the match periods,
 * the shoot-out and the catch-up bonus. All tests share one static game and run in name order, so
 * each starts where the last one left it, and ea sorts between e and f. Tests a to c and i press
 * keys and wait on game state, while d to h set ArcadeGame's static fields directly and call
 * single update methods.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// A cup match on the headless phone; the rules run on the same game while it waits on a menu.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest
{
    /**
     * The running game that startACupMatch gets from Phone.start; every test works on it and on
     * ArcadeGame's static fields.
     */
    static ArcadeGame game;

    /**
     * Runs once: FIRE on the main menu, whose highlight starts on Cup Mode, opens the cup table
     * (12), and the left soft key starts a match; waiting on state 15 covers its loading.
     */
    @BeforeClass
    public static void startACupMatch()
    {
        game = Phone.start();
        Phone.press(Phone.FIRE);
        assertEquals("the cup table", 12, game.gameState);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitUntil("the match", () -> game.gameState == 15);
    }

    @Test
    public void a_kickOffWaitsForFiveThenTheMatchRuns()
    {
        // Half a second in, the match must still be waiting, with no play and the clock at 0.
        Phone.sleep(500);
        assertFalse(ArcadeGame.inPlay);
        assertEquals(0, ArcadeGame.matchClock);
        int[] start = ArcadeGame.positionOf(ArcadeGame.ball);
        // 53 is the MIDP key code for the 5 key, which starts play; after 1.5 s of play the clock
        // must be past 1000 and the ball off its spot.
        Phone.press(53);
        assertTrue(ArcadeGame.inPlay);
        Phone.press(Phone.DOWN, Phone.RIGHT);
        Phone.sleep(1500);
        assertTrue("the clock runs", ArcadeGame.matchClock > 1000);
        // A change in either coordinate from the position read before kick-off counts as movement.
        assertTrue("the ball has left the kick-off spot", start[0] != ArcadeGame.ball[0] || start[1] != ArcadeGame.ball[1]);
    }

    @Test
    public void b_pauseShowsTheStatsAndResumes()
    {
        // The right soft key pauses (-2); DOWN and FIRE open the stats, and the clock read in
        // between must not move.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(-2, game.gameState);
        long clock = ArcadeGame.matchClock;
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals("the clock stands still", clock, ArcadeGame.matchClock);
        assertTrue("View Stats", ArcadeGame.pauseStatsShown);
        // Leaving the stats and choosing the top entry resumes the match.
        Phone.press(Phone.SOFT_RIGHT, Phone.UP, Phone.FIRE);
        assertEquals(15, game.gameState);
        assertTrue(game.running);
    }

    @Test
    public void c_aMatchLeftForTheMainMenuIsSavedAndContinued()
    {
        // A score set by hand lets the check after continuing tell the saved match from a fresh
        // 0-0.
        ArcadeGame.homeGoals = 2;
        ArcadeGame.awayGoals = 1;
        Phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE);
        assertEquals(5, game.gameState);
        // FIRE on Cup Mode finds the saved match and asks whether to continue (22); the left soft
        // key answers yes.
        Phone.press(Phone.FIRE);
        assertEquals("Current game in progress, Continue?", 22, game.gameState);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitUntil("the match", () -> game.gameState == 15);
        assertEquals(2, ArcadeGame.homeGoals);
        assertEquals(1, ArcadeGame.awayGoals);
        // Continuing uses up the save, so loadProgress reports false afterwards.
        assertFalse("the saved match is used up", game.loadProgress());
        game.changeState(12);
    }

    @Test
    public void d_aGoalCountsForTheSideWhoseGoalTheBallCrosses()
    {
        // Each row is {half, x, y, player's goals, opponent's goals}: in half 0 a ball at x 25, y
        // 99 scores for the opponent and at x 278 for the player, half 1 swaps the ends, and y 60
        // or 150 is wide and scores nothing.
        int[][] goals = {{0, 25, 99, 0, 1}, {0, 278, 99, 1, 0}, {1, 25, 99, 1, 0}, {1, 278, 99, 0, 1}, {0, 25, 60, 0, 0}, {0, 278, 150, 0, 0}};
        for (int[] goal : goals)
        {
            // Each case starts at 0-0 with no goal flagged, so the counts show this one check
            // alone.
            ArcadeGame.matchPeriod = (byte) goal[0];
            ArcadeGame.homeGoals = 0;
            ArcadeGame.awayGoals = 0;
            ArcadeGame.ballInGoal = false;
            ArcadeGame.ball[9] = 0;
            ArcadeGame.ball[0] = ArcadeGame.toFixed(goal[1]);
            ArcadeGame.ball[1] = ArcadeGame.toFixed(goal[2]);
            ArcadeGame.ball[2] = 0;
            game.checkGoal();
            assertEquals("player's goals, half " + goal[0] + " at " + goal[1] + "," + goal[2], goal[3], ArcadeGame.homeGoals);
            assertEquals("opponent's goals", goal[4], ArcadeGame.awayGoals);
            // ballInGoal must be set exactly when one side scored: true for the first four rows,
            // false for the last two.
            assertEquals("GOAL!", goal[3] + goal[4] == 1, ArcadeGame.ballInGoal);
        }
    }

    @Test
    public void e_theBallStopsAtTheSideLines()
    {
        ArcadeGame.ballInGoal = false;
        // Each row is {x, y, ball[3], ball[4]}: a ball near the left, top, bottom or right line
        // with 2048 on the axis that points at that line.
        int[][] shots = {{40, 150, -2048, 0}, {150, 60, 0, -2048}, {150, 160, 0, 2048}, {265, 150, 2048, 0}};
        for (int[] shot : shots)
        {
            int[] ball = ArcadeGame.ball;
            ball[9] = 0;
            ball[0] = ArcadeGame.toFixed(shot[0]);
            ball[1] = ArcadeGame.toFixed(shot[1]);
            ball[2] = 0;
            ball[3] = shot[2];
            ball[4] = shot[3];
            ball[5] = 0;
            // Ten updates must bring the ball to the line and hold it inside.
            for (int i = 0; i < 10; i++)
            {
                game.updateBall();
            }
            int x = game.ballX();
            int y = game.ballY();
            assertTrue("inside " + x + "," + y, y > GameScreen.pitchTop && y < GameScreen.pitchBottom && x > GameScreen.pitchBottomLeftX && x < GameScreen.pitchBottomRightX);
            // The OR of ball[3] and ball[4] is 0 only when both are 0.
            assertEquals("stopped", 0, ball[3] | ball[4]);
        }
    }

    @Test
    public void ea_theSelectedPlayerFindsATeammateAheadToPassTo()
    {
        // Every home player is stacked on the ball at 100,100 with the ball's values in [6] and
        // [7], so only player 1, moved to x 150, lies ahead and findBlocker must return its index.
        for (int[] unit : ArcadeGame.homeTeam)
        {
            unit[0] = ArcadeGame.toFixed(100);
            unit[1] = ArcadeGame.toFixed(100);
            unit[6] = ArcadeGame.toFixed(1);
            unit[7] = 0;
            unit[9] = 0;
        }
        ArcadeGame.homeTeam[1][0] = ArcadeGame.toFixed(150);
        int[] ball = ArcadeGame.ball;
        ball[0] = ArcadeGame.toFixed(100);
        ball[1] = ArcadeGame.toFixed(100);
        ball[6] = ArcadeGame.toFixed(1);
        ball[7] = 0;
        assertEquals("the teammate 50 pixels ahead", 1, game.findBlocker((byte) 1, (byte) 0));
    }

    /**
     * One 50-unit frame of updateMatch from the given clock, with play on and every end-of-period
     * flag cleared, so each call shows only what that frame decided.
     */
    static void playOn(long clock)
    {
        ArcadeGame.matchFinished = false;
        ArcadeGame.atHalfTime = false;
        ArcadeGame.overTimeDue = false;
        ArcadeGame.shootOutDue = false;
        ArcadeGame.inPlay = true;
        ArcadeGame.matchClock = clock;
        ArcadeGame.frameDelta = 50;
        game.updateMatch();
    }

    @Test
    public void f_halfTimeFullTimeExtraTimeAndTheShootOut()
    {
        // Level at 1-1 with the clock 10 short of matchDuration, one frame of 50 crosses the end
        // of the first half: half time, period 1.
        ArcadeGame.homeGoals = 1;
        ArcadeGame.awayGoals = 1;
        ArcadeGame.matchPeriod = 0;
        playOn(ArcadeGame.matchDuration - 10);
        assertTrue("Half Time", ArcadeGame.atHalfTime);
        assertEquals(1, ArcadeGame.matchPeriod);

        // The same at the end of the second half, still level, calls for over time instead of
        // ending the match.
        playOn(ArcadeGame.matchDuration - 10);
        assertTrue("level at full time: Over Time", ArcadeGame.overTimeDue);
        assertFalse(ArcadeGame.matchFinished);

        // Over time ends at two thirds of matchDuration; still level, the period reaches 3 and the
        // shoot-out waits for the 5 key.
        playOn(ArcadeGame.matchDuration * 2 / 3 - 10);
        assertEquals(3, ArcadeGame.matchPeriod);
        assertTrue("still level: the shoot-out waits for 5", ArcadeGame.shootOutDue);
        assertFalse(ArcadeGame.matchFinished);

        // Back in period 1 with the player 2-1 ahead, full time ends the match with no over time.
        ArcadeGame.matchPeriod = 1;
        ArcadeGame.homeGoals = 2;
        playOn(ArcadeGame.matchDuration - 10);
        assertTrue("a lead at full time ends the match", ArcadeGame.matchFinished);
        assertFalse(ArcadeGame.overTimeDue);
    }

    /**
     * Stages the end of a shoot-out round: helpLines goes into matchPeriod and the kicks taken
     * into attackCount2 and moveCount, then handleStoppage runs with 53, the 5 key, as pressedKey
     * and a penalty due.
     */
    static void endOfRound(int helpLines, int player, int opponent, int playerKicks, int opponentKicks)
    {
        ArcadeGame.matchFinished = false;
        ArcadeGame.suddenDeathDue = false;
        ArcadeGame.kickoffPrompt = true;
        ArcadeGame.matchPeriod = (byte) helpLines;
        ArcadeGame.homeGoals = player;
        ArcadeGame.awayGoals = opponent;
        ArcadeGame.attackCount2 = playerKicks;
        game.moveCount = opponentKicks;
        game.nextPenaltyDue = true;
        game.pressedKey = 53;
        game.handleStoppage();
    }

    @Test
    public void g_theShootOutEndsWithAWinner()
    {
        // After five kicks each in period 3, 4-3 and 2-3 both end the match, and the kick-off
        // prompt is cleared for the Match Over panel.
        endOfRound(3, 4, 3, 5, 5);
        assertTrue("won after five each", ArcadeGame.matchFinished);
        assertFalse("no kick-off prompt over the Match Over panel", ArcadeGame.kickoffPrompt);

        endOfRound(3, 2, 3, 5, 5);
        assertTrue("lost after five each", ArcadeGame.matchFinished);
        assertEquals(3, ArcadeGame.awayGoals);

        // 3-3 after five each moves to period 4, sudden death, and the prompt for the next penalty
        // stays.
        endOfRound(3, 3, 3, 5, 5);
        assertFalse("level after five each: sudden death", ArcadeGame.matchFinished);
        assertTrue("the prompt before the next penalty stays", ArcadeGame.kickoffPrompt);
        assertEquals(4, ArcadeGame.matchPeriod);

        // In sudden death 1-1 with 2 kicks against 1 is undecided; 1-0 after one kick each is
        // decided.
        endOfRound(4, 1, 1, 2, 1);
        assertFalse("sudden death goes on until both have kicked", ArcadeGame.matchFinished);

        endOfRound(4, 1, 0, 1, 1);
        assertTrue("sudden death winner", ArcadeGame.matchFinished);
        assertFalse(ArcadeGame.kickoffPrompt);
    }

    @Test
    public void h_twoGoalsBehindTheBonusAppearsAndItsTimeStopSlowsTheOtherTeam()
    {
        // Two goals down in period 0, one frame must put a bonus on the pitch.
        ArcadeGame.matchPeriod = 0;
        ArcadeGame.homeGoals = 0;
        ArcadeGame.awayGoals = 2;
        game.bonusPending = false;
        game.bonusLocked = false;
        game.timeStop = false;
        playOn(0);
        assertTrue("the bonus", game.bonusPending);

        // The selected player 2, standing still on the bonus spot, takes it in computeMoves; with
        // homePowerUp[0] and [3] cleared it must turn on Time Stop and set homePowerUp[1] to 3.
        ArcadeGame.selectedPlayer = 2;
        int[] runner = ArcadeGame.homeTeam[2];
        runner[0] = ArcadeGame.toFixed(game.bonusX);
        runner[1] = ArcadeGame.toFixed(game.bonusY);
        runner[3] = 0;
        runner[4] = 0;
        game.homePowerUp[0] = 0;
        game.homePowerUp[3] = 0;
        game.computeMoves((byte) 1, (byte) 2);
        assertTrue("taken", game.bonusReady);
        assertTrue("Time Stop", game.timeStop);
        assertEquals(3, game.homePowerUp[1]);

        // With a slowdown of 5, a rival at x 100 with 8 in rival[3] must end at 100 + 8 - 5 = 103.
        game.timeStopSlowdown = 5;
        int[] rival = ArcadeGame.awayTeam[0];
        rival[0] = ArcadeGame.toFixed(100);
        rival[1] = ArcadeGame.toFixed(60);
        rival[3] = ArcadeGame.toFixed(8);
        rival[4] = 0;
        assertEquals("the other team moves 8 - 5 pixels", 103, ArcadeGame.fromFixed(game.computeMoves((byte) 0, (byte) 0)[0]));
    }

    @Test
    public void i_afterAShootOutTheNextCupMatchKicksOffOnFiveWithItsStatsAtZero()
    {
        // As in startACupMatch, the left soft key starts a match.
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitUntil("the match", () -> game.gameState == 15);
        Phone.sleep(300);
        // Stages a sudden-death shoot-out the player has won 1-0 after one kick each, with kick
        // counts of 7 and 9 that the next match must clear.
        ArcadeGame.ballInGoal = false;
        game.playStopped = true;
        ArcadeGame.homeKicks = 7;
        ArcadeGame.awayKicks = 9;
        ArcadeGame.matchPeriod = 4;
        ArcadeGame.homeGoals = 1;
        ArcadeGame.awayGoals = 0;
        ArcadeGame.attackCount2 = 1;
        game.moveCount = 1;
        game.nextPenaltyDue = true;
        // 5 decides the shoot-out; 5 and FIRE then leave the Match Over panel, and the win leads
        // back to the cup table.
        Phone.press(53);
        assertTrue("the shoot-out's winner", ArcadeGame.matchFinished);
        Phone.press(53, Phone.FIRE);
        assertEquals("won: the cup table", 12, game.gameState);

        // The next match must start with both kick counts at 0, kick off on 5 and run its clock.
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitUntil("the next match", () -> game.gameState == 15);
        assertEquals("the player's kicks", 0, ArcadeGame.homeKicks);
        assertEquals("the computer's kicks", 0, ArcadeGame.awayKicks);
        Phone.press(53);
        assertTrue("kick-off", ArcadeGame.inPlay);
        Phone.sleep(1500);
        assertTrue("the clock runs", ArcadeGame.matchClock > 1000);
    }
}
