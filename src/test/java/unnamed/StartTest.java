/*
 * Starts the MIDlet itself, checks the screens shown before the main menu, then the Exit prompt;
 * the second test uses the game the first one stores, so name order matters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
    static ArcadeGame game;

    @Test
    public void mainMenuAfterTheLogosAndTheLoadingTitle()
    {
        // A watcher thread records each change of game state until the main menu and presses FIRE
        // on the title (4) to pass it.
        final List<Integer> seen = new ArrayList<Integer>();
        new Thread(() -> {
            while (game == null || game.gameState != 5)
            {
                int state = Phone.midlet == null || Phone.midlet.game == null ? -1 : Phone.midlet.game.gameState;
                if (state >= 0 && (seen.isEmpty() || seen.get(seen.size() - 1) != state))
                {
                    seen.add(state);
                    if (state == 4)
                    {
                        Phone.press(Phone.FIRE);
                    }
                }
                Phone.sleep(5);
            }
        }).start();
        game = Phone.start();
        Phone.sleep(200);
        // The states must appear in this order; a missing one has index -1, which breaks the chain
        // because 2 must be present.
        assertTrue("company logo, sponsor logo, title: " + seen, seen.indexOf(2) < seen.indexOf(20) && seen.indexOf(20) < seen.indexOf(4) && seen.indexOf(2) >= 0);
        assertEquals("the title loads the sprites, a key or not", 2, game.sprites[1].length);
        assertEquals("the dot on Cup Mode", 1, ArcadeGame.menuIndex);
    }

    @Test
    public void quitAsksYesOrNo()
    {
        Phone.press(Phone.DOWN);
        assertEquals(2, ArcadeGame.menuIndex);
        Phone.press(Phone.DOWN, Phone.UP, Phone.DOWN);
        assertEquals("Exit", game.screen.mainMenuItems[ArcadeGame.menuIndex]);
        Phone.press(Phone.FIRE);
        assertTrue(ArcadeGame.confirmMode);
        // RIGHT and FIRE choose No and leave the menu as it was; FIRE twice then opens the prompt
        // again and ends the MIDlet.
        Phone.press(Phone.RIGHT, Phone.FIRE);
        assertFalse("No", ArcadeGame.confirmMode);
        assertEquals(5, game.gameState);
        assertTrue(game.running);

        Phone.press(Phone.FIRE, Phone.FIRE);
        Phone.waitUntil("the MIDlet to end", () -> !game.running);
    }
}
