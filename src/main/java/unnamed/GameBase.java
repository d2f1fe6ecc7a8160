/*
 * Drives the game. run repeats handleKeys, tick and a blocking repaint once per frame until
 * running is cleared, then tells the MIDlet to end. Key presses arrive on the event thread through
 * keyPressed. changeState records the previous state, clears the keys and load step, then lets the
 * subclass set up the new state. Resources come from the JAR: byte tables of rows, and PNG strips
 * cut into square frames. initViews must run first, to create the arrays they are stored in.
 */
package unnamed;

import com.anino.framework.GameFrameworkMIDlet;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

// Framework base of the game: the frame loop, the state changes, the keys and the resource loaders.
public abstract class GameBase implements Runnable
{
    public GameFrameworkMIDlet midlet;
    public Canvas canvas;
    public Canvas previousCanvas;

    // loop settings
    public int screenCount;
    public long frameDelay;
    public int minSleep;
    public int skipFrames;
    public int loadSteps;
    /**
     * volatile because destroyApp clears it from the platform's thread; the loop ends at its next
     * check.
     */
    public volatile boolean running = true;

    // keys: keyCode and lastKeyCode last one frame, pressedKey and releasedKey until the game clears them
    public int keyCode;
    public int lastKeyCode;
    public int pressedKey;
    public int releasedKey;
    public boolean menuRequested;

    public int gameState;
    public int previousState;
    public int screenTimer;
    public int loadStep;
    public int loadMode;

    // resources
    public Image[] images;
    public int imageCount;
    public Image[][] imageSets;
    public int imageSetCount;
    public int textCount;
    public byte[][] spriteData;
    public byte[][] frameData;
    public Object extraData;
    public Image[][] sprites;
    public byte[][][] frameSets;
    public Object[] resources;
    public Image[][] glyphImages;

    public int scrollX;
    public int scrollY;
    public int offsetX;
    public int offsetY;
    public int heightOffset;

    public GameBase(GameFrameworkMIDlet midlet)
    {
        this.midlet = midlet;
    }

    public abstract void initState(int newState);

    public abstract void handleKeys();

    public abstract void tick();

    public void changeState(int newState)
    {
        // Keys are cleared before initState, so a press meant for the old screen is not seen by
        // the new one.
        previousState = gameState;
        gameState = newState;
        loadStep = 0;
        pressedKey = 0;
        releasedKey = 0;
        initState(newState);
    }

    /**
     * Synchronized with the key clearing in run, so a press arriving mid-frame is not wiped.
     */
    public synchronized void keyPressed(int key)
    {
        keyCode = key;
        lastKeyCode = key;
        pressedKey = key;
    }

    public void initViews()
    {
        sprites = new Image[3][];
        frameSets = new byte[3][][];
        frameData = new byte[3][];
        resources = new Object[2];
        glyphImages = new Image[1][];
    }

    public void initTimers()
    {
        screenTimer = 0;
    }

    public void run()
    {
        while (running)
        {
            long start = System.currentTimeMillis();
            // The key is snapshotted and cleared only if no new press arrived while handleKeys
            // ran; a newer press is kept for the next frame.
            int key = keyCode;
            handleKeys();
            synchronized (this)
            {
                if (keyCode == key)
                {
                    keyCode = 0;
                    lastKeyCode = 0;
                }
            }
            tick();
            canvas.repaint();
            canvas.serviceRepaints();
            // Sleeps for the rest of frameDelay, but never less than minSleep, even when the frame
            // ran over.
            long rest = frameDelay - (System.currentTimeMillis() - start);
            try
            {
                Thread.sleep(Math.max(minSleep, rest));
            }
            catch (InterruptedException e)
            {
            }
        }
        midlet.notifyDestroyed();
    }

    // A table: a byte count of rows, then each row as a byte length and its bytes.
    public byte[][] readTable(String name)
    {
        try
        {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(name));
            // Counts are signed bytes, so each is at most 127; any error is printed and null is
            // returned.
            byte[][] table = new byte[in.readByte()][];
            for (int i = 0; i < table.length; i++)
            {
                table[i] = new byte[in.readByte()];
                in.readFully(table[i]);
            }
            in.close();
            return table;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public Object loadResource(String name, boolean keep)
    {
        return readTable(name);
    }

    public void loadCharacter(int slot, String[] files, String spriteFile, byte[][] table, byte[] frames, boolean keep)
    {
        loadCharacterFile(slot, files[0], spriteFile, table, frames, keep, false);
    }

    // A character: its animations (rows of frame numbers) from the table file, its frames from the
    // sprite file, a PNG strip of square frames.
    public void loadCharacterFile(int slot, String file, String spriteFile, byte[][] table, byte[] frames,
                                  boolean keep, boolean mirrored)
    {
        // A table that is passed in is used as is; null reads it from the file.
        frameSets[slot] = table != null ? table : readTable(file);
        frameData[slot] = frames;
        try
        {
            // Image.createImage takes an absolute resource name, so a leading slash is added when
            // missing.
            Image strip = Image.createImage(spriteFile.charAt(0) == '/' ? spriteFile : "/" + spriteFile);
            int size = strip.getHeight();
            // Each frame is as wide as the strip is high: a 96 by 16 strip gives 6 frames, and
            // leftover columns are ignored.
            sprites[slot] = new Image[strip.getWidth() / size];
            for (int i = 0; i < sprites[slot].length; i++)
            {
                sprites[slot][i] = Image.createImage(strip, i * size, 0, size, size, 0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
