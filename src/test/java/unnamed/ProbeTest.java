package unnamed;

import com.anino.framework.GameFrameworkMIDlet;
import org.junit.Test;

public class ProbeTest {
    static String st(ArcadeGame g) {
        return "st=" + g.gameState + " per=" + ArcadeGame.difficulty3 + " score=" + ArcadeGame.leftScore + "-" + ArcadeGame.period
            + " t=" + ArcadeGame.lastTick2 + " act=" + ArcadeGame.active + " own=" + ArcadeGame.activeTeam2 + "/" + ArcadeGame.activeUnit
            + " held=" + (ArcadeGame.playerState == null ? -1 : ArcadeGame.playerState[9])
            + " ball=" + (ArcadeGame.playerState == null ? "" : (ArcadeGame.playerState[0] >> 8) + "," + (ArcadeGame.playerState[1] >> 8))
            + " go=" + ArcadeGame.gameOver + " ht=" + ArcadeGame.gameOver2 + " ot=" + ArcadeGame.isOver + " goal=" + ArcadeGame.animationsDisabled
            + " swim=" + g.isSwimming + " sel=" + ArcadeGame.activeIndex;
    }
    @Test
    public void probe() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "com.anino.framework.GameFrameworkMIDlet"});
        GameFrameworkMIDlet midlet = (GameFrameworkMIDlet) org.microemu.MIDletBridge.getCurrentMIDlet();
        while (midlet.game == null || midlet.game.gameState != 5) Thread.sleep(50);
        ArcadeGame g = midlet.game;
        GameScreen s = g.arena;
        java.lang.reflect.Method kp = javax.microedition.lcdui.Canvas.class.getDeclaredMethod("keyPressed", int.class);
        Screen c = (Screen) g.canvas;
        c.keyPressed(-5); c.keyReleased(-5);
        Thread.sleep(300);
        c.keyPressed(-6); c.keyReleased(-6);
        while (g.gameState != 15) Thread.sleep(50);
        System.out.println("MATCH " + st(g));
        java.util.Random r = new java.util.Random(1);
        int[] keys = {-1, -2, -3, -4, -5, 48, 53};
        String last = "";
        long end = System.currentTimeMillis() + Long.parseLong(System.getProperty("probe.ms", "60000"));
        int n = 0;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            n++;
            if (System.getProperty("probe.skip") != null && n % 150 == 100 && ArcadeGame.active && !ArcadeGame.gameOver2 && !ArcadeGame.isOver) ArcadeGame.lastTick2 = (ArcadeGame.difficulty3 == 2 ? 60000L : 90000L) - 2000L;
            if (!ArcadeGame.active || g.isSwimming || ArcadeGame.gameOver) { c.keyPressed(53); c.keyReleased(53); }
            else if (n % 5 == 0) { int k = ArcadeGame.difficulty3 >= 3 ? 53 : keys[r.nextInt(keys.length)]; c.keyPressed(k); c.keyReleased(k); }
            String now = st(g);
            if (n % 20 == 0 || !now.replaceAll(" t=\\d+| ball=\\S+","").equals(last.replaceAll(" t=\\d+| ball=\\S+",""))) System.out.println(n + " " + now);
            last = now;
            if (g.gameState == 19 || g.gameState == 5 || g.gameState == 12) { System.out.println("END " + now); break; }
        }
    }
}
