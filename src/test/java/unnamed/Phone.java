/*
 * Starts the MIDlet on MicroEmulator's headless phone, waits for its main menu and then feeds key
 * events straight to the game's Screen canvas. waitUntil polls a condition every 20 ms and fails
 * the test after 20 seconds.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.anino.framework.GameFrameworkMIDlet;
import java.util.function.BooleanSupplier;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Test helper: the real MIDlet on MicroEmulator's headless phone (record stores in memory), and its keys.
final class Phone
{
    /**
     * Negative codes passed to keyPressed; digits go in as their MIDP codes, such as 53 for 5.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;

    static GameFrameworkMIDlet midlet;

    static ArcadeGame start()
    {
        Headless.main(new String[] {"--appclassloader", "system", GameFrameworkMIDlet.class.getName()});
        midlet = (GameFrameworkMIDlet) MIDletBridge.getCurrentMIDlet();
        waitUntil("the main menu", () -> midlet.game != null && midlet.game.gameState == 5);
        return midlet.game;
    }

    /**
     * Each key is held 150 ms and followed by 150 ms; callers check state right after press
     * returns and depend on these pauses.
     */
    static void press(int... keys)
    {
        Screen screen = (Screen) midlet.game.canvas;
        for (int key : keys)
        {
            screen.keyPressed(key);
            sleep(150);
            screen.keyReleased(key);
            sleep(150);
        }
    }

    static void waitUntil(String what, BooleanSupplier done)
    {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean())
        {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }
}
