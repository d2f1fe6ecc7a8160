package unnamed;
import java.util.Random;

public class ArcadeGame extends Actor
{
  public boolean paused = false;
  public GameScreen arena;
  public final byte team;
  public final byte[] moveCosts;
  public byte handCount;
  public short distance;
  public boolean alive;
  public static int menuState = 0;
  public static int frameTotal;
  public int[] highScores;
  public int ballRadius;
  public byte dirX;
  public byte subState;
  public static int tickCount;
  public static int roundCount;
  public static int[] playerState;
  public static byte activeTeam2;
  public static byte activeUnit;
  public static byte activeIndex;
  public static boolean animationsDisabled;
  public static boolean active;
  public static boolean soundOn;
  public static boolean vibrateOn;
  public int animFrame2;
  public int scoreToBeat;
  public byte targetUnit;
  public byte dropChance;
  public byte kickoffPlayer;
  public int[] unitSlots;
  public int difficulty2;
  public int threshold;
  public int[] homeBuffer;
  public int[] awayBuffer;
  public int leftIndex;
  public int kitId;
  public boolean defensive;
  public byte attackOwner;
  public int[] colorTable;
  public int[] moveFrames;
  public int barWidth;
  public byte ammo;
  public boolean rangeCheck;
  public int idleDirection;
  public String animName;
  public int focusIndex;
  public int letterIndex;
  public String messageText;

  public void updateTimers(byte teamIndex)
  {
    int[] timers =  (teamIndex == 1) ? homeBuffer : awayBuffer;
    int sideIndex   = (teamIndex == 1) ? leftIndex : kitId;

    if (timers[3] != 0)
    {
      if (difficulty2 > 0)
      {
        if (activeTeam2 == 1)
        {
          timers[3] -=  2;
        }
        else timers[3]--;
      }

      if (timers[3] < 0)
      {
        timers[3] = 0;
      }
    }
    if (timers[0] == 1 && timers[1] != 1)
    {
      if (timers[2] != 0)
      {
        if ((timers[1] != 3) || (barWidth == 10))
        {
          timers[2]--;
        }
      }
      else
      {
        if (timers[1] == 3) { defensive = false;
                          attackOwner = -1; }

        if (timers[1] != 4) resetRoute(teamIndex);
        else
        {
          int[] iArray = (teamIndex == 1) ? colorTable : moveFrames;
          if (iArray[2] == 1)
          {
            iArray[2] = 0;
          }
          else if (iArray[1] == 0)
          {
            resetRoute(teamIndex);
          }
        }
      }
    }
  }

  public void resetRoute(byte teamIndex)
  {
    int[] iArray = (teamIndex == 1) ? homeBuffer : awayBuffer;
    iArray[0] = 0;
    iArray[1] = 0;
    iArray[2] = 0;
    iArray[3] = 300;
    clearRoute();
  }

  // true if enough of ten coin flips come up heads
  public boolean chance(int level)
  {
    int ff = 10 - level;
    if(ff <= 0) return true;
    int t = 0;
    Random r = new Random(System.currentTimeMillis());
    int i = 0;
    while(i < 10){
      if(Math.abs(r.nextInt() % 2) == 1){
        t++;
      }
      if(t == ff) return true;
      else i++;
    }
    return false;
  }

  public void aimAt(byte teamIndex, byte unitIndex){
    int[] row = teamRow(teamIndex, unitIndex);
    int iftrue  = ((teamY(teamIndex, unitIndex) > threshold) ? GameScreen.pitchBottom - 12 : GameScreen.pitchTop + 12);
    int dstx = toFixed((teamRow(teamIndex, (byte) 4)[15] == 1 ? GameScreen.homeTargetX : GameScreen.awayTargetX) - teamX(teamIndex, unitIndex));
    int dsty = toFixed(iftrue - teamY(teamIndex, unitIndex));
    int iVal1 = sqrtFixed(mulFixed(dstx, dstx) + mulFixed(dsty, dsty));
    row[6] = divFixed(dstx, iVal1);
    row[7] = divFixed(dsty, iVal1);
  }

  // Logic for choosing which tactic to perform.
  public void refresh()
  {
    if(!active) return;

    if(animationsDisabled) return;
    if(defensive && attackOwner >> 4 != 0) return;
    decide();
  }

  public boolean isAhead(byte teamIndex, byte dsty){
    int[] row = teamRow(teamIndex, (byte) 4);
    int iVal = row[15];
    if(iVal == 1){
      return teamX(teamIndex, dsty) > GameScreen.homeAttackLine;
    }
    return teamX(teamIndex, dsty) < GameScreen.awayAttackLine;
  }

  public boolean isCloser(byte teamIndex, byte unitA, byte unitB){
    int iVal = teamRow(teamIndex, (byte) 4)[15];
    if(iVal == 1)
      return teamX(teamIndex, unitA) > teamX(teamIndex, unitB);
    return teamX(teamIndex, unitA) < teamX(teamIndex, unitB);
  }

  public void steerTowards(byte teamIndex, byte unitIndex, byte o){
    int[] row = teamRow(teamIndex, unitIndex);
    int dstx = toFixed(teamX(teamIndex, o) - teamX(teamIndex, unitIndex));
    int dsty = toFixed(teamY(teamIndex, o) - teamY(teamIndex, unitIndex));
    int iVal1 = sqrtFixed(mulFixed(dstx, dstx) + mulFixed(dsty, dsty));
    row[6] = divFixed(dstx, iVal1);
    row[7] = divFixed(dsty, iVal1);
  }

  public void moveTo(byte teamIndex, byte unitIndex, int ff){
    if (teamIndex == 0){
      boolean formal = shouldShoot(unitIndex);
      if(formal){
        // do nothing
      }
    }
    // Do we move there?
    boolean bool = canReach(teamIndex, unitIndex, ff);
    if(!bool) moveStraight(teamIndex, unitIndex, ff);
    else {
      aimAt(teamIndex, unitIndex);
      launchAttack(teamIndex, unitIndex);
    }
  }

  public void moveOrFallBack(byte teamIndex, byte unitIndex, int ff){
    boolean bool = canReach(teamIndex, unitIndex, ff);
    if(!bool) moveStraight(teamIndex, unitIndex, ff);
    else {
      steerTowards(teamIndex, unitIndex, activeUnit);
    }
  }

  public void moveAndRemember(byte teamIndex, byte unitIndex, byte target, int ff){
    boolean bool = canReach(teamIndex, unitIndex, ff);
    if(!bool) moveStraight(teamIndex, unitIndex, ff);
    else {
      steerTowards(teamIndex, unitIndex, target);
      if (teamIndex == 1) {
        dropChance = target;
      } else {
        kickoffPlayer = target;
      }
      prepareAttack(teamIndex, unitIndex);
    }
  }

  public boolean isPathClear(byte teamA, byte playerA){
    int oX = teamX((byte) 1, activeIndex);
    int oY = teamY((byte) 1, activeIndex);
    int tX = teamX((byte) 0, teamA);
    int tY = teamY((byte) 0, teamA);
    int oX2 = teamX((byte) 0, playerA);
    int oY2 = teamY((byte) 0, playerA);

    if ((isBetween(oX, tX, oX2))
            && (isBetween(oY, tY, oY2)))
    {
      int terrainX = interpolate(tX, tY, oX2, oY2, oY);
      int terrainY = interpolate( tY, tX, oY2, oX2, oX);
      if (Math.abs(terrainX - oX) > slotX((byte) 1)
              && Math.abs(terrainY - oY) > slotX((byte) 1))
      {
        return true;
      }
      else return false;
    } else return true;
  }

  public void decide(){
    if(playerState[9] == 1){
      if (awayBuffer[0] == 1 && awayBuffer[1] == 3) {
        planSimple();
      } else if (isAhead((byte) 0, activeUnit)) {
        aimAt((byte) 0, activeUnit);
        launchAttack((byte) 0, activeUnit);
      } else if (idleDirection == 0) {
        planOpening();
      } else if (idleDirection == 1) {
        planMidgame();
      } else if (idleDirection == 2) {
        planAttack();
      } else if (idleDirection == 3) {
      }
    } else {
      if(awayBuffer[0] == 1 && awayBuffer[1] == 3){
        moveAndRefresh((byte) 0, (byte) (attackOwner & 0xf));
        return;
      }
      if(kickoffPlayer != -1){
        moveAndRefresh((byte) 0, kickoffPlayer);
        return;
      }
    }
  }

  public void planOpening(){
    if(isSelected((byte) 0, (byte) 4)){
      if(isPathClear((byte) 4, (byte) 2)){
        tickAttackDelay((byte) 2);
      } else {
        tickAttackDelay((byte) 3);
      }

      moveStraight((byte) 0, (byte) 0, 9);
      moveStraight((byte) 0, (byte) 1, 6);
      moveStraight((byte) 0, (byte) 2, 24);
      moveStraight((byte) 0, (byte) 3, 16);
    } else if(isSelected((byte) 0, (byte) 0)){
      moveTo((byte) 0, activeUnit, 9);
      moveStraight((byte) 0, (byte) 1, 4);
      moveStraight((byte) 0, (byte) 2, 29);
      moveStraight((byte) 0, (byte) 3, 21);
    } else if(isSelected((byte) 0, (byte) 1)){
      moveAndRemember((byte) 0, activeUnit, (byte) 0, 6);
      moveOrFallBack((byte) 0, (byte) 0, 8);
      moveStraight((byte) 0, (byte) 2, 23);
      moveStraight((byte) 0, (byte) 3, 18);
    } else if(isSelected((byte) 0, (byte) 2)){
      moveAndRemember((byte) 0, activeUnit, (byte) 0, 29);
      moveOrFallBack((byte) 0, (byte) 0, 12);
      moveStraight((byte) 0, (byte) 1, 6);
      moveStraight((byte) 0, (byte) 3, 18);
    } else if(isSelected((byte) 0, (byte) 3)){
      moveAndRemember((byte) 0, activeUnit, (byte) 2, 19);
      moveOrFallBack((byte) 0, (byte) 1, 6);
      moveOrFallBack((byte) 0, (byte) 0, 8);
      moveStraight((byte) 0, (byte) 2, 23);
    }
  }

  public void planMidgame(){
    if(isSelected((byte) 0, (byte) 4)){
      if(isPathClear((byte) 4, (byte) 2)){
        tickAttackDelay((byte) 2);
      } else {
        tickAttackDelay((byte) 3);
      }

      moveStraight((byte) 0, (byte) 0, 8);
      moveStraight((byte) 0, (byte) 1, 3);
      moveStraight((byte) 0, (byte) 2, 25);
      moveStraight((byte) 0, (byte) 3, 19);
    } else if(isSelected((byte) 0, (byte) 0)){
      moveAndRemember((byte) 0, activeUnit, (byte) 1, 8);
      moveOrFallBack((byte) 0, (byte) 1, 4);
      moveStraight((byte) 0, (byte) 2, 27);
      moveStraight((byte) 0, (byte) 3, 19);
    } else if(isSelected((byte) 0, (byte) 1)){
      moveTo((byte) 0, activeUnit, 2);
      moveStraight((byte) 0, (byte) 0, 9);
      moveStraight((byte) 0, (byte) 2, 29);
      moveStraight((byte) 0, (byte) 3, 21);
    } else if(isSelected((byte) 0, (byte) 2)){
      moveAndRemember((byte) 0, activeUnit, (byte) 0, 29);
      moveOrFallBack((byte) 0, (byte) 0, 12);
      moveStraight((byte) 0, (byte) 1, 6);
      moveStraight((byte) 0, (byte) 3, 18);
    } else if(isSelected((byte) 0, (byte) 3)){
      moveAndRemember((byte) 0, activeUnit, (byte) 0, 18);
      moveOrFallBack((byte) 0, (byte) 1, 3);
      moveStraight((byte) 0, (byte) 0, 9);
      moveStraight((byte) 0, (byte) 2, 23);
    }
  }

  public void planSimple(){
    if(isSelected((byte) 0, (byte) 4)){
      tickAttackDelay((byte) (attackOwner & 0xf));
      moveStraight((byte) 0, (byte) 0, 19);
    } else {
      moveTo((byte) 0, activeUnit, 11);
    }
  }

  public void planAttack(){
    if(isSelected((byte) 0, (byte) 4)){
      if(isPathClear((byte) 4, (byte) 2)){
        tickAttackDelay((byte) 2);
      } else if(isPathClear((byte) 4, (byte) 3)){
        tickAttackDelay((byte) 3);
      } else {
        tickAttackDelay((byte) 1);
      }

      moveStraight((byte) 0, (byte) 0, 8);
      moveStraight((byte) 0, (byte) 1, 25);
      moveStraight((byte) 0, (byte) 2, 19);
      moveStraight((byte) 0, (byte) 3, 22);
    } else if(isSelected((byte) 0, (byte) 0)){
      if(isCloser((byte) 0, (byte) 0, (byte) 2)){
        moveTo((byte) 0, activeUnit, 4);
        moveStraight((byte) 0, (byte) 2, 2);
        moveStraight((byte) 0, (byte) 1, 12);
        moveStraight((byte) 0, (byte) 3, 21);
      } else {
        moveAndRemember((byte) 0, activeUnit, (byte) 2, 6);
        moveOrFallBack((byte) 0, (byte) 2, 2);
        moveStraight((byte) 0, (byte) 1, 12);
        moveStraight((byte) 0, (byte) 3, 21);
      }
    } else if(isSelected((byte) 0, (byte) 1)){
      if(isCloser((byte) 0, (byte) 1, (byte) 2)){
        moveTo((byte) 0, activeUnit, 12);
        moveStraight((byte) 0, (byte) 2, 4);
        moveStraight((byte) 0, (byte) 0, 10);
        moveStraight((byte) 0, (byte) 3, 21);
      } else {
        moveAndRemember((byte) 0, activeUnit, (byte) 2, 8);
        moveOrFallBack((byte) 0, (byte) 2, 4);
        moveStraight((byte) 0, (byte) 0, 10);
        moveStraight((byte) 0, (byte) 3, 21);
      }
    } else if(isSelected((byte) 0, (byte) 2)){
      moveTo((byte) 0, activeUnit, 2);
      moveStraight((byte) 0, (byte) 0, 10);
      moveStraight((byte) 0, (byte) 1, 12);
      moveStraight((byte) 0, (byte) 3, 21);
    } else if(isSelected((byte) 0, (byte) 3)){
      moveAndRemember((byte) 0, activeUnit, (byte) 2, 18);
      moveOrFallBack((byte) 0, (byte) 2, 2);
      moveStraight((byte) 0, (byte) 0, 10);
      moveStraight((byte) 0, (byte) 1, 12);
    }
  }

  public boolean shouldShoot(byte unitIndex){
    if(ammo <= 0) return false;
    boolean b = canStartState((byte) 0, unitIndex);
    if(!b) return b;
    if(animFrame2 == 3) return canFire(unitIndex);
    else return false;
  }

  public boolean isOutOfRange(){
    return !(homeScore() > GameScreen.centerX - 60 && homeScore() < GameScreen.centerX + 60);
  }

  public boolean canFire(byte unitIndex){
    if(!isOutOfRange()) return false;
    if(activeTeam2 == 1){
      boolean b = hasLineOfFire((byte) 0, unitIndex, false, homeScore(), awayScore());

      if(!b) return b;
      if(playerState[9] == 1) return true;
      return false;
    }
    return true;
  }

  // multi-tap text entry for the high score name
  public void handleKey(int key)
  {
    int replic = key - 48;
    boolean curr = (focusIndex == -1);
    boolean flag2 = curr ^ !(focusIndex == replic);
    if (flag2)
    {
      animName += messageText;
      messageText = "";
    }

    if (key == GameScreen.clearKey)   { letterIndex = -1; }
    else if (key == '*')            // backspace
    {
      if (animName.length() > 0)
      {
        animName = animName.substring(0, animName.length()-1);
      }
      letterIndex = -1;
    }
    else if (key == '#') { animName += messageText;      // add last ch
      messageText = "";
      letterIndex = -1; }
    else if (key != GameScreen.selectKey && key != GameScreen.FIRE)
    {
      if (animName.length() > 7) return;
      if (key == 4096)
      {
        String s = arena.textInputKeys[0];
        try {
          messageText = ""+s.charAt(0);
        } catch (Exception e) { }

        handleKey('#');
        return;
      }

      if (replic >= 0 && replic <= arena.textInputKeys.length)
      {
        if (replic != focusIndex)
        {
          letterIndex = 0;
          focusIndex = replic;
        }
        else
        {
          letterIndex = letterIndex + 1;
          if (letterIndex >= arena.textInputKeys[focusIndex].length())
          {
            letterIndex = 0;
          }
        }
      }
      else
      {
        focusIndex = -1;
      }

      String textToUse = (focusIndex != -1) ? arena.textInputKeys[focusIndex] : "";
      try {
        messageText = "" + textToUse.charAt(letterIndex);
      } catch (Exception e) { }
    }
    else {       // confirm pressed
      animName += messageText;
      if (currentScreen == 21)
      {
        if (animName.length() == 0) animName = arena.playerLabel;
        loadLeaderboard();
        insertHighScore(animName, scoreToBeat);
        saveLeaderboard();

        paused = true;
        saveSettings();
        setScreen(8);
        letterIndex = -1;
      }
    }
  }

}
