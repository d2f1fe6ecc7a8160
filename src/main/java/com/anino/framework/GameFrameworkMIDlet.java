package com.anino.framework;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ArcadeGame;

// The MIDlet the phone starts: it creates the game, shows its canvas and runs its loop.
public class GameFrameworkMIDlet extends MIDlet
{
    public ArcadeGame game;

    protected void startApp()
    {
        if (game == null)
        {
            game = new ArcadeGame(this);
            Display.getDisplay(this).setCurrent(game.canvas);
            new Thread(game).start();
        }
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        game.running = false;
    }
}
