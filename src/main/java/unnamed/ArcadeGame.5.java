package unnamed;
import java.util.Random;

public class ArcadeGame extends GameScreen
{
    public MainCanvas canvas;
    public byte menuScroll = 0;

    // Cup mode state
    public byte cupIndex;
    public byte cupPhase;
    public byte handCount;
    public byte cupWins;
    public boolean finished;
    public boolean doubleMode;
    public int bonusScore;
    public boolean checked;
    public Random random;
    public boolean loaded;

    public static int frameCounter2 = 0;
    public static int menuIndex = 0;
    public static boolean confirmMode = false;
    public static boolean blinking = false;
    public static boolean isReady = false;
    public static boolean isConfirming = false;

    // High score table
    public String[] scoreNames;
    public int[] highScores;
    public final int limit;
    public String[] cupNames;

    public static int[] lastPath2;
    public byte matchSide;
    public byte cursorRow;
    public byte menuRow;
    public byte hintLevel;

    // Idle timer
    public static long idleTimeout = 3000L;
    public static long frameDelta = 0L;

    public byte cycleIndex;

    public static int homeGoalCount;
    public static int awayGoalCount;
    public static int turnCount;
    public int[] lastPath;
    public static int[] playerState;
    public static int[][] homeTeam;
    public static int[][] awayTeam;
    public static int[] tempVec;
    public static byte activeTeam2;
    public static byte activeUnit;
    public static byte activeIndex;
    public static boolean animationsDisabled;
    public static boolean active;
    public static long lastTick2;
    public static boolean gameOver;
    public static int leftScore;
    public static int period;
    public static boolean flip;
    public static boolean hold = false;
    public static long elapsedMs;
    public static long deltaTime;
    public static byte difficulty3;
    public static boolean gameOver2;
    public static boolean isOver;
    public static boolean isHighScore;
    public static boolean aiEnabled;
    public static boolean canAttack2;
    public static byte startSide;
    public byte[] buffer;
    public boolean bonusReady;
    public boolean bonusLocked;
    public long bonusStartMs;
    public static int aiCooldown;
    public int attackCount2;
    public int moveCount;
    public boolean bonusPending;
    public static byte angleMode; // steering direction flag: 0x10 or 0x20
    public static boolean boardLocked;
    public boolean isSwimming;
    public boolean isClimbing;
    public boolean debugMode;
    public boolean canAttack3;
    public long elapsedTicks;
    public int scoreToBeat;
    public boolean enteringLeft;
    public int digitCount;
    public byte moveDir;
    public byte dropChance;
    public int difficulty2;
    public int threshold;
    public int[] homeBuffer;
    public byte ammo;
    public boolean escapeFlag;
    public int[] angleTable;

    public void steerPlayer(byte side) {
        if (side != 1) return;
        int[] pos = homeTeam[1];
        int[] loc = thirdVec(pos);
        int[] dirA = normalize(subtract(new int[]{ toFixed(MainCanvas.goalTopX),toFixed(MainCanvas.goalTopY),0 }, firstVec(pos)));
        int[] dirB = normalize(subtract(new int[]{ toFixed(MainCanvas.goalBottomX),toFixed(MainCanvas.goalBottomY),0 }, firstVec(pos)));
        if (loc[1] > 215) { lastPath[0]=90; lastPath[1]=0; angleMode=0x10; }
        else if (loc[1] < -215) { lastPath[0]=90; lastPath[1]=0; angleMode=0x20; }
        else if (loc[0] >= 240){
            if (angleMode==0x20) { lastPath[1]=90; lastPath[0]=0; }
            else { lastPath[1]=-90; lastPath[0]=0; }
        }
        int[] next = normalize(add(lastPath, loc));
        homeTeam[1][6]=next[0]; homeTeam[1][7]=next[1]; homeTeam[1][10]=0;
        updatePosition();
    }

    public void updateEnemies(byte side) {
        if (!active) return;
        if (aiEnabled) {
            updatePosition();
            pickAction();
            checkEncounter();
            if (animationsDisabled) return;
        }
        if (isSelected((byte)0, (byte)4)) { isSwimming=true; isClimbing=true; return; }
        if (isSelected((byte)1, (byte)4)) { isSwimming=true; isClimbing=true; return; }
        if (playerState[3]==0 && playerState[4]==0 && playerState[5]==0 && aiEnabled) {
            isSwimming=true; isClimbing=true;
            activeTeam2 = (side==1) ? (byte)0 : (byte)1;
            return;
        }
        if (side == 1) {
            if (!aiEnabled) steerPlayer((byte)1);
            updateBonus();
        } else {
            if (idleTimeout < 0) {
                if (!aiEnabled) {
                    int mid2 = fromFixed(toFixed(rosterSize())) >> 1;
                    int coin = Math.abs(random.nextInt()%2);
                    awayTeam[1][8]=0;
                    if (coin==0) {
                        int ly = MainCanvas.aimTopY + mid2;
                        int lx = interpolate(MainCanvas.lineTopX,MainCanvas.goalTopY,MainCanvas.lineBottomX,MainCanvas.goalBottomY, ly);
                        int[] v = normalize(subtract(new int[]{toFixed(lx),toFixed(ly),0}, firstVec(awayTeam[1])));
                        awayTeam[1][6]=v[0]; awayTeam[1][7]=v[1];
                    } else {
                        int ly = MainCanvas.aimBottomY - mid2;
                        int lx = interpolate(MainCanvas.lineTopX,MainCanvas.goalTopY,MainCanvas.lineBottomX,MainCanvas.goalBottomY, ly);
                        int[] v = normalize(subtract(new int[]{toFixed(lx),toFixed(ly),0}, firstVec(awayTeam[1])));
                        awayTeam[1][6]=v[0]; awayTeam[1][7]=v[1];
                    }
                    launchAttack((byte)0,(byte)1);
                    moveCount++;
                    aiEnabled = true;
                }
            } else {
                idleTimeout -= frameDelta;
            }
            steerTowardTarget((byte)1);
        }
    }

    public void updateBonus() {
        if (aiCooldown > 5) {
            aiCooldown = 0;
            if (!aiEnabled) {
                int py = 115 + Math.abs(random.nextInt()%100);
                int px = interpolate(400,105,410,235, py);
                awayTeam[4][0]=toFixed(px); awayTeam[4][1]=toFixed(py);
            } else {
                if (awayTeam[4][9]!=4) {
                    awayTeam[4][9]=4; awayTeam[4][10]=0;
                    if (Math.abs(random.nextInt()%2)==0) awayTeam[4][7]=toFixed(-1);
                    else awayTeam[4][7]=toFixed(1);
                } else {
                    if (!boardLocked) {
                        int bvy = teamY((byte)0,(byte)4);
                        if (awayTeam[4][7]==toFixed(-1)) bvy-=3;
                        else bvy+=3;
                        int bvx = interpolate(400,105,410,235,bvy);
                        awayTeam[4][0]=toFixed(bvx); awayTeam[4][1]=toFixed(bvy);
                    }
                }
            }
        } else {
            aiCooldown++;
        }
    }

    public void startRound(byte mode) {
        reset();
        activeTeam2 = mode;
        startSide   = mode;
        animationsDisabled = false;
        escapeFlag  = false;
        playerState[9] = 1;
        playerState[3] = 0;
        playerState[4] = 0;
        playerState[5] = 0;
        aiEnabled = false;
        playerState[1]   = toFixed(185);
        playerState[2]  = 0;
        if (mode == 0) { idleTimeout = 8000; }
        else { aiCooldown=0; angleMode=0x20; lastPath[0]=0; lastPath[1]=30; lastPath[2]=0; }
        if (mode == 1) {
            activeIndex = 1;
            playerState[0]=toFixed(290);
            homeTeam[1][0]=toFixed(330); homeTeam[1][1]=toFixed(185);
            homeTeam[1][6]=toFixed(1); homeTeam[1][7]=0; homeTeam[1][8]=0;
            homeTeam[1][3]=0; homeTeam[1][4]=0; homeTeam[1][5]=0;
            homeTeam[1][9]=2; homeTeam[1][10]=0;
            awayTeam[4][0]=toFixed(450); awayTeam[4][1]=toFixed(160);
            awayTeam[4][6]=toFixed(-1); awayTeam[4][9]=2; awayTeam[4][10]=0;
        } else {
            activeIndex = 4;
            playerState[0]=toFixed(200);
            awayTeam[1][0]=toFixed(160); awayTeam[1][1]=toFixed(185);
            awayTeam[1][6]=toFixed(-1); awayTeam[1][7]=0; awayTeam[1][8]=0;
            awayTeam[1][3]=0; awayTeam[1][4]=0; awayTeam[1][5]=0;
            awayTeam[1][9]=2; awayTeam[1][10]=0;
            homeTeam[4][0]=toFixed(80); homeTeam[4][1]=toFixed(160);
            homeTeam[4][6]=toFixed(1); homeTeam[4][9]=2; homeTeam[4][10]=0;
        }
        homeGoalCount=homeScore();
        awayGoalCount=awayScore();
        activeUnit=1;
        clampCamera();
        updatePosition();
        boardLocked = false;
        resetView();
    }

    public void endRound() {
        if (difficulty3 >= 3) {
            activeTeam2 = flip ? (byte)0 : (byte)1;
            debugMode = true;
        } else {
            beginMatch(flip ? (byte)0 : (byte)1);
            isSwimming = false;
        }
        animationsDisabled = false;
        escapeFlag = false;
    }

    public void clearHeldKeys() {
        bonusReady  = false;
        bonusLocked = false;
        bonusPending  = false;
    }

    public void handlePending() {
        if (animationsDisabled && idleTimeout <= 0) endRound();

        if (this.pressedKey != MainCanvas.FIRE && this.pressedKey != MainCanvas.KEY_CONFIRM &&
            this.pressedKey != 53 &&
            this.lastKeyCode != MainCanvas.KEY_CONFIRM) {
            this.releasedKey = 0; this.pressedKey = 0; active = false;
            return;
        }
        if (gameOver2) {
            difficulty2 = 2; ammo = 2; homeBuffer[3]=0; initRegions();
            beginMatch(matchSide==1 ? (byte)0 : (byte)1); gameOver2=false;
            isSwimming = false; lastTick2 = 0;
            clearHeldKeys();
        } else if (isOver) {
            difficulty2 = 2; ammo = 2; homeBuffer[3]=0; initRegions();
            isOver=false; beginMatch(matchSide); isSwimming=false; lastTick2=0;
            clearHeldKeys();
        } else if (isHighScore) { isHighScore=false; canAttack3=true; startRound((byte)0); }
        else if (canAttack2)  { canAttack2=false; canAttack3=true; startRound((byte)0); }
        else if (animationsDisabled) { endRound(); }
        else if (isClimbing) {
            isClimbing = false;
            activeTeam2 = (activeTeam2 == 1) ? (byte)1 : (byte)0;
            debugMode = true;
        } else if (debugMode) {
            debugMode = false;
            if (difficulty3 == 3 && attackCount2 >= 5 && moveCount >= 5) {
                if (!checkWinner()) { isHighScore=true; difficulty3=4; attackCount2=0; moveCount=0; leftScore=0; period=0; }
            } else if (difficulty3 == 4 && leftScore != period && attackCount2 == moveCount) {
                gameOver = true; idleTimeout = 3000;
            } else {
                startRound(activeTeam2); canAttack3 = true;
            }
        } else if (canAttack3) {
            canAttack3 = false; isSwimming = false;
        }
        this.releasedKey=0; this.pressedKey=0; active=false;
    }

    public void handleTurnInput() {
        if (difficulty3 < 3) {
            if (activeTeam2 == 0) {
                if (this.pressedKey==MainCanvas.FIRE || this.pressedKey == 53 || this.pressedKey == MainCanvas.KEY_CONFIRM) {
                    active=true; prepareAttack((byte)0,activeUnit); hold=false;this.releasedKey=0; this.pressedKey=0;
                }
            } else {
                if (this.pressedKey==MainCanvas.FIRE || this.pressedKey == 53) {
                    active=true;
                } else if (this.pressedKey == MainCanvas.UP || this.pressedKey == 50 ||
                           this.pressedKey == MainCanvas.LEFT || this.pressedKey == 52) {
                    dropChance = (dropChance == 3) ? 1 : (byte)(dropChance+1);
                    int[] tp = normalize(subtract(firstVec(homeTeam[dropChance]), firstVec(homeTeam[0])));
                    homeTeam[0][6]=tp[0]; homeTeam[0][7]=tp[1];
                    angleTable =firstVec(homeTeam[dropChance]);
                    this.releasedKey=0; this.pressedKey=0;
                } else if (this.pressedKey == MainCanvas.DOWN || this.pressedKey == 56 ||
                           this.pressedKey == MainCanvas.RIGHT || this.pressedKey == 54) {
                    dropChance = (dropChance == 1) ? 3 : (byte)(dropChance-1);
                    int[] tp = normalize(subtract(firstVec(homeTeam[dropChance]), firstVec(homeTeam[0])));
                    homeTeam[0][6]=tp[0]; homeTeam[0][7]=tp[1];
                    angleTable =firstVec(homeTeam[dropChance]);
                    this.releasedKey=0; this.pressedKey=0;
                }
            }
        } else {
            active=true;
        }
    }

    public void handleInput2() {
        if (enteringLeft) {
            if (lastKeyCode == 48 || lastKeyCode == 49 ||
                lastKeyCode == 50 || lastKeyCode == 51 ||
                lastKeyCode == 52 || lastKeyCode == 53 ||
                lastKeyCode == 54 || lastKeyCode == 55 ||
                lastKeyCode == 56 || lastKeyCode == 57)       {
                if (digitCount==0) leftScore=lastKeyCode-48;
                else               period=lastKeyCode-48;
                digitCount++;
                if (digitCount>1) { enteringLeft=false; gameOver=true; idleTimeout=3000; }
            }
            return;
        }
        if (lastKeyCode==49) { enteringLeft=false; digitCount=0; }
        if (lastKeyCode == MainCanvas.KEY_MENU && !gameOver && !gameOver2) {
            menuRequested=true; confirmMode=false; menuIndex=0; cooldown2=-2; return;
        }
        if (menuRequested) { menuRequested=false; this.releasedKey=0; this.pressedKey=0; return; }

        if (gameOver) {
            if (this.pressedKey==MainCanvas.FIRE || this.pressedKey == MainCanvas.KEY_CONFIRM ||
                this.pressedKey == 53 || lastKeyCode == MainCanvas.KEY_CONFIRM) {
                if (doubleMode) {
                    if (leftScore > period) {
                        cupCleanup();
                        if (cupPhase==2) cupNames[cupIndex-1+4] = leftScore+"-"+period;
                        else             cupNames[cupIndex-1]   = leftScore+"-"+period;
                        bonusScore+=leftScore*moveDir;
                        scoreToBeat=bonusScore;
                        saveCupInfo(); advanceCup();
                    } else {
                        // Lost — accumulate score, then start fresh
                        cupCleanup();
                        if (cupPhase==2) cupNames[cupIndex-1+4] = leftScore+"-"+period;
                        else             cupNames[cupIndex-1]   = leftScore+"-"+period;
                        bonusScore+=leftScore*cupIndex;
                        scoreToBeat=bonusScore;
                        saveCupInfo();
                        bonusScore=0; cupIndex=1; cupPhase=1; cupWins=0; moveDir=1; saveCupInfo();
                    }
                }
                if (leftScore>period && cupIndex==2 && cupPhase==1) { menuIndex=3; bonusScore=0; saveCupInfo(); }
                else if (leftScore>period)  menuIndex=1;
                else if (leftScore<=period) menuIndex=2;
                setPhase(19);
                return;
            }
        }

        if (isSwimming) handlePending();

        if (gameOver || isSwimming) return;

        if (!active) {
            if (activeTeam2==0) hold=true;
            handleTurnInput();
        }
        if (!active) return;

        // Released keys
        if (this.releasedKey == MainCanvas.FIRE || this.releasedKey == 53) {
            elapsedTicks = System.currentTimeMillis(); this.releasedKey=0; return;
        }
        if (this.releasedKey == MainCanvas.UP || this.releasedKey == 50) {
            if (activeIndex == 4 && homeTeam[4][9] != 0x5) {
                if (difficulty3 < 3) applyInput((byte)1, activeIndex, (byte) 0x10);
                else {
                    homeTeam[4][1]-=toFixed(8); homeTeam[4][7]=-181;
                    homeTeam[4][6]=(homeTeam[4][15]==1)?181:-181;
                    moveSide((byte)1,false,true);
                }
                steerTowardTarget((byte)1); return;
            }
            if (homeTeam[activeIndex][9] != 0x3) applyInput((byte)1,activeIndex,(byte)0x10);
            return;
        }
        if (this.releasedKey == MainCanvas.DOWN || this.releasedKey == 56) {
            if (activeIndex == 4 && homeTeam[4][9] != 0x5) {
                if (difficulty3 < 3) applyInput((byte)1, activeIndex,(byte)0x20);
                else {
                    homeTeam[4][1]+=toFixed(8); homeTeam[4][7]=181;
                    homeTeam[4][6]=(homeTeam[4][15]==1)?181:-181;
                    moveSide((byte)1,false,true);
                }
                steerTowardTarget((byte)1); return;
            }
            if (homeTeam[activeIndex][9] != 0x3) applyInput((byte)1,activeIndex,(byte)0x20);
            return;
        }
        if (this.releasedKey == MainCanvas.LEFT || this.releasedKey == 52) {
            if (activeIndex != 4 && homeTeam[activeIndex][9] != 0x3) applyInput((byte)1,activeIndex,(byte)2);
            return;
        }
        if (this.releasedKey == MainCanvas.RIGHT || this.releasedKey == 54) {
            if (activeIndex != 4 && homeTeam[activeIndex][9] != 0x3) applyInput((byte)1,activeIndex,(byte)1);
            return;
        }

        // Key 0: pick the nearest unit or launch the selected one
        if (this.pressedKey == 48) {
            if (!isSelected((byte)1,activeIndex) && difficulty3<3) selectNearestUnit();
            else launchAttack((byte)1,activeIndex);
            this.releasedKey=0; this.pressedKey=0; return;
        }

        if (this.pressedKey == MainCanvas.FIRE || this.pressedKey == 53) {
            if (isSelected((byte)1,activeIndex)) {
                if (homeTeam[activeIndex][9]!=0x5) {
                    if (difficulty3 >= 3) attackCount2++;
                    if (activeIndex != 4) {
                        // a quick second press within a second prepares instead of launching
                        if (System.currentTimeMillis()-elapsedTicks<1000 && difficulty3<3) prepareAttack((byte)1,activeIndex);
                        else launchAttack((byte)1,activeIndex);
                    } else {
                        if (dropChance==-1) {
                            if (teamY((byte)1,(byte)4) > threshold) dropChance=0;
                            else dropChance=1;
                        }
                        stepMovement((byte)1,dropChance);
                    }
                    frameCounter2=0;
                }
            } else {
                if (activeTeam2==0 && difficulty3<3 && activeIndex!=4) startDodge((byte)1,activeIndex);
            }
            this.pressedKey=0; this.releasedKey=0; return;
        }

        if (this.pressedKey == 42) {
            if (doubleMode?(cupWins==3):(handCount>0)) {
                startState((byte)1, activeIndex,(byte)3);
                this.pressedKey=0; this.releasedKey=0;
            }
            return;
        }

        if (this.pressedKey == 35) {
            cycleIndex++;
            if (!doubleMode) {
                if (cycleIndex>handCount-1) cycleIndex=0;
                if (cycleIndex>3) cycleIndex=0;
            } else {
                if (cycleIndex>cupWins-1) cycleIndex=0;
                if (cycleIndex>3) cycleIndex=0;
            }
            this.pressedKey=0; this.releasedKey=0; return;
        }

        if (difficulty3 < 3) return;
    }

    public boolean insertHighScore(String newName, int newScore) {
        String tmpName = "";
        int tmpScore = 0;
        int result = newScore;
        boolean inserted = false;
        String pending = newName;
        for (byte slot = 0; slot < 10; slot += 1) {
            // once placed, every following entry moves down one slot
            if (inserted) {
                String swapName = scoreNames[slot];
                int swapScore = highScores[slot];
                scoreNames[slot] = tmpName;
                highScores[slot] = tmpScore;
                tmpName = swapName;
                tmpScore = swapScore;
            }
            if (result >= highScores[slot] && !inserted) {
                tmpName = scoreNames[slot];
                tmpScore = highScores[slot];
                scoreNames[slot] = pending;
                highScores[slot] = result;
                inserted = true;
            }
        }
        return inserted;
    }


}
