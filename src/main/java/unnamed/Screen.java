package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The one full-screen canvas of the game: paints the current state and hands keys to the game.
public abstract class Screen extends Canvas
{
    // raw codes of MicroEmulator's default device
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;
    public static final int CLEAR_KEY = -8;

    public ArcadeGame game;

    public Screen(ArcadeGame game)
    {
        this.game = game;
        setFullScreenMode(true);
    }

    public abstract void drawCurrentScreen(Graphics g);

    protected void paint(Graphics g)
    {
        drawCurrentScreen(g);
    }

    // the game action for the arrows and fire, the raw code for the other keys
    public int gameKey(int code)
    {
        // Digits, star and pound are returned before getGameAction, since MIDP lets a device map
        // number keys to game actions and they would otherwise arrive as directions or fire.
        if (code >= KEY_NUM0 && code <= KEY_NUM9 || code == KEY_STAR || code == KEY_POUND)
        {
            return code;
        }
        int action = getGameAction(code);
        return action == UP || action == DOWN || action == LEFT || action == RIGHT || action == FIRE ? action : code;
    }

    protected void keyPressed(int code)
    {
        game.keyPressed(gameKey(code));
    }

    protected void keyReleased(int code)
    {
        // Only the latest release is kept; the game is not called, and a later release overwrites
        // this value.
        game.releasedKey = gameKey(code);
    }

    public void refresh()
    {
        repaint();
    }
}
