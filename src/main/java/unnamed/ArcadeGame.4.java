package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.rms.RecordStore;

/**
 * ArcadeGame — match logic of the football game: ball, units, goals, match clock and saved progress.
 */
public class ArcadeGame extends GameBase {

    public boolean paused = false;
    public GameView arena;
    public byte mode;
    public boolean active;
    public boolean doubleMode;
    public boolean ready;
    public Random random;
    public short gameState;
    public byte stage;
    public boolean started;
    public boolean showHud;
    public static int counter = 0;
    public static int levelIndex = 0;
    public String[] texts;
    public final int layoutSize;
    public String[] labels;
    public boolean soundEnabled;
    public int selection;
    public byte menuItem;
    public byte option;
    public byte subState;
    public byte menuPage;
    public static long startTime = 0L;
    public static long messageDelay = 3000L;
    public static long frameTime = 0L;
    public static int stateCode;
    public static int viewHeight;
    public int[] scratch;

    // Ball state: [0..2] position, [3..5] velocity, [6..8] direction, [9] 1 while a unit holds it
    public static int[] playerState;
    public static int[][] homeTeam;
    public static int[][] awayTeam;
    public static byte ownerTeam;
    public static byte ownerUnit;
    public static byte selectedUnit;
    public static boolean goalScored;
    public static boolean clockRunning;
    public static long elapsedTime;
    public static boolean matchEnded;
    public static int playerScore;
    public static int opponentScore;
    public static int goalTicks;
    public static boolean playerScored;
    public static boolean dataLoaded = false;
    public static long playerPossessionTime;
    public static long opponentPossessionTime;
    public static byte period;
    public static boolean halfTimeBreak;
    public static boolean extraTimeBreak;
    public static boolean suspended;
    public static boolean freeBall;
    public static boolean dialogOpen;
    public int level;
    public boolean bonusReady;
    public boolean bonusLocked;
    public long bonusStartMs;
    public int bestDistance;
    public int goalPhase;
    public static int attackTimer;
    public static int attackStep;
    public static int bounceSpeed;
    public static long halfDuration = 90000L;
    public boolean bonusPending;
    public int bonusX;
    public int bonusY;
    public boolean restored;
    public byte heldFacing;
    public byte facing;
    public boolean needsRedraw;
    public boolean flash;
    public byte dropChance;
    public byte kickoffPlayer;
    public String message;
    public boolean deflected;
    public boolean forceSave;
    public int deflectX;
    public int targetLine;
    public int[] settings;
    public boolean assistMode;
    public byte sides;
    public int assistLevel;
    public boolean clockShown;
    public boolean goalFlash;
    public int aiPlan;

    public static boolean inRect(int px, int py, int x, int y, int w, int h) {
        return px >= x && px <= x + w && py >= y && py <= y + h;
    }

    public boolean isSelected(byte t, byte u) {
        return t == ownerTeam && phaseCode() == 1 && ownerUnit == u;
    }

    public int[] refineRoute(byte team, byte unit, byte team2, int[] route) {
        int sum = (teamParam(team, 3) >> 1) + (teamParam(team2, 3) >> 1), length2 = teamSize(team2), t, l;
        byte e;
        int[] vector;
        l = teamValue(team, unit, 9);
        // push the route away from every overlapping unit of team2
        for (e = 0; e < length2; e++) {
            if (team != team2 || unit != e) {
                vector = subtract(route, firstVec(teamRow(team2, e)));
                t = vecLength(vector);
                if (t < sum) {
                    if (l != 3 || e == 4) {
                        route = add(route, clampLength(vector, sum - t));
                    } else {
                        if (teamValue(team, unit, 2) <= 0 && team != 1) {
                            teamRow(team, unit)[11] = 0;
                        }
                        else {
                            if (teamValue(team2, e, 9) != 4 && teamValue(team2, e, 9) != 3) {
                            	startRecovery(team2, e, team);
                            }
                            if (isSelected(team2, e)) {
                            	chooseAction(team, unit);
                            }
                        }
                    }
                }
            }
        }
        return route;
    }

    public int[] computeMoves(byte team, byte unit) {
        int teamsize;
        int[] base, route;
        teamsize = (teamParam(team, 3) >> 1) + (teamParam((byte) 1, 3) >> 1);
        base = teamRow(team, unit);
        route = secondVec(base);
        if ((sides >> 4) != team && assistMode) {
            route = clampLength(route, toFixed(Math.max(0, fromFixed(vecLength(route)) - assistLevel)));
        }
        route = add(firstVec(base), route);
        if (bonusPending) {
            if (team == 1 && unit == selectedUnit) {
                if (isBetween(teamX(team, unit), bonusX - 10, bonusX + 10) && isBetween(teamY(team, unit), bonusY - 10, bonusY + 10)) {
                    bonusReady = true;
                    bonusLocked = true;
                    bonusPending = false;
                    bonusStartMs = System.currentTimeMillis();
                    startState((byte) 1, selectedUnit, (byte) 3);
                }
            }
        }
        route = refineRoute(team, unit, (byte) 1, route);
        route = refineRoute(team, unit, (byte) 0, route);
        return route;
    }

    public byte findBestSlot(byte team) {
        int yCur, yNext, teamSize;
        byte u, rp, besty;
        teamSize = teamSize(team);
        besty = -1;
        rp = 0;
        while (rp < teamSize - 1) {
            yCur = distanceScore(team, rp);
            if (teamValue(team, rp, 9) != 4 && yCur != -1) {
                besty = rp;
                bestDistance = yCur;
                for (u = (byte) (rp + 1); u < teamSize - 1; u++) {
                    yNext = distanceScore(team, u);
                    if (teamValue(team, u, 9) != 4 && yNext != -1 && yNext < yCur) {
                        break;
                    }
                }
                rp = u;
                continue;
            }
            rp++;
        }
        return besty;
    }

    public int distanceScore(byte team, byte unit) {
        int[] selfActor, otherActor, other;
        selfActor = teamRow(team, unit);
        otherActor = null;
        if (playerState[9] == 1) {
            other = teamRow(ownerTeam, ownerUnit);
        } else {
            other = playerState;
        }
        if (isClear(firstVec(other), thirdVec(other), firstVec(selfActor))) {
            return -1;
        }
        otherActor = subtract(firstVec(selfActor), firstVec(other));
        otherActor = cross(otherActor, thirdVec(other));
        return (vecLength(otherActor));
    }

    public void chooseAction(byte team, byte unit) {
        int dSum;

        if (unit == 4) {
            dSum = Math.abs((int) (System.currentTimeMillis() % 100L));
            if (dSum < 15 - teamParam(team, 15)) {
                dSum = 1;
            } else if (dSum < teamParam(team, 15) * 10) {
            	dSum = 2;
            } else {
            	dSum = 0;
            }
            if (forceSave) {
                forceSave = false;
                dSum = 2;
            }
            switch (dSum) {
            case 0:
                if (!goalScored) {
                    deflected = true;
                    deflectX = teamX(team, (byte) 4);
                    updatePosition();
                    return;
                }
                messageDelay = 5000L;
                break;
            case 1: return;
            case 2: messageDelay = 5000L; break;
            default: break;
            }
        }
        freeBall = false;
        if (ownerTeam != team) {
            attackTimer = 0;
            attackStep = 0;
            if (team == 0) {
                if (unit == 4) {
                    heldFacing = facing;
                }
                aiPlan = Math.abs((random.nextInt() % 3));
                resetTargets();
            }
        }
        ownerTeam = team;
        ownerUnit = unit;
        playerState[9] = 1;
        if (team == 1) {
            setSelectedUnit(ownerUnit);
        }
        if (team == 0) {
            if (selectedUnit != findNearestUnit((byte) (1)))
            {
                arena.marginX = 48;
                arena.marginY = 48;
                handleInput2();
            }
        }
        kickoffPlayer = -1;
        dropChance = -1;
        updatePosition();
    }

    public boolean isInRange(byte team, int x, int y) {
        if (teamRow(team, (byte) (4))[15] == 0) {
            return (isInRightBox(x, y));
        }
        return (isInLeftBox(x, y));
    }

    public byte tryAttack(byte team) {
        int acm, ax, ay, w, h;
        int[] vcBase, vcCurrent;
        if (!isInRange(team, getCenterX(), getCenterY())) {
            return (-1);
        }
        acm = (teamParam(team, 3) >> 1) + (toFixed(rosterSize()) >> 1);
        vcBase = teamRow(team, (byte) (4));
        vcCurrent = firstVec(playerState);
        vcCurrent[2] = 0;
        if (teamState(team, (byte) 4) == 5 && vcBase[10] >= 1) {
            // the diving keeper covers a box packed as width << 16 | height
            if (vcBase[7] < 0) {
                w = teamParam(team, 16) >> 16;
                h = teamParam(team, 16) & 0xffff;
                ay = teamY(team, (byte) 4) - h;
            } else {
                w = teamParam(team, 17) >> 16;
                h = teamParam(team, 17) & 0xffff;
                ay = teamY(team, (byte) 4);
            }
            ax = teamX(team, (byte) 4) - w;
            if (inRect(getCenterX(), getCenterY(), ax, ay, w, h)) {
            	chooseAction(team, (byte) 4); return 4;
            }
        } else {
            if (vecLength(subtract(vcCurrent, firstVec(vcBase))) < acm && playerState[2] < toFixed(40))
            {
            	chooseAction(team, (byte) 4); return 4;
            }
        }
        return (-1);
    }

    public byte pickNextUnit(byte team) {
        int reach, teamSize;
        int[] vcCurrent;
        reach = ((teamParam(team, 3) >> 1) + (toFixed(rosterSize()) >> 1));
        teamSize = teamSize(team);
        vcCurrent = firstVec(playerState);
        vcCurrent[2] = 0;
        for (byte i = 0; i < teamSize - 1; i++) {
            if (teamValue(team, i, 9) != 4 &&
                    vecLength(subtract(vcCurrent, firstVec(teamRow(team, i)))) < reach) {
            	chooseAction(team, i); return i;
            }
        }
        return (tryAttack(team)) ;
    }

    public void pickAction() {
        if (pickNextUnit((byte) 1) != -1) {
            return;
        }
        pickNextUnit((byte) 0);
    }

    public void syncStateFromUnit() {
        int[] vcBase, vcCurrent;
        vcBase = teamRow(ownerTeam, ownerUnit);
        if (teamState(ownerTeam, ownerUnit) != 5) {
            vcCurrent = firstVec(vcBase);
            if (vcBase[15] == 1) {
                vcCurrent[0] += teamParam(ownerTeam, 3) >> 1;
            } else {
                vcCurrent[0] -= teamParam(ownerTeam, 3) >> 1;
            }
            vcCurrent[2] = toFixed(5);
            playerState[0] = vcCurrent[0];
            playerState[1] = vcCurrent[1];
            playerState[2] = vcCurrent[2];
        }
    }

    public void resetTurnState() {
        int sum;
        int[] vcBase, vcCurrent;
        bounceSpeed = 0;
        playerState[6] = teamRow(ownerTeam, ownerUnit)[6];
        playerState[7] = teamRow(ownerTeam, ownerUnit)[7];
        playerState[8] = 0;
        playerState[3] = 0;
        playerState[4] = 0;
        playerState[5] = 0;
        if (ownerUnit != 4) {
            vcBase = teamRow(ownerTeam, ownerUnit);
            sum = ((teamParam(ownerTeam, 3) >> 1) + (toFixed(rosterSize()) >> 1));
            vcCurrent = add(firstVec(vcBase), scale(thirdVec(vcBase), sum));
            if (isAwayRole(teamRow_role(ownerTeam, ownerUnit))) {
                vcCurrent[1] -= toFixed(rosterSize()) >> 1;
            }
            playerState[0] = vcCurrent[0];
            playerState[1] = vcCurrent[1];
            playerState[2] = 0;
        } else {
            syncStateFromUnit();
        }
    }

    public void updatePosition() {
        int sum, dRaw, radius;
        int[] vcBase, vcCurrent, vcOther;
        if (playerState[9] == 1) {
            resetTurnState();
        } else {
            vcBase = secondVec(playerState);
            vcCurrent = new int[]{vcBase[0], vcBase[1], 0};
            sum = vecLength(vcCurrent);
            // friction while the ball rolls along its direction
            if (fromFixed(sum) != 0 && dot(vcCurrent, thirdVec(playerState)) >= 0) {
                vcOther = scale(normalize(vcCurrent), -13 * 10);
                vcBase[0] += vcOther[0];
                vcBase[1] += vcOther[1];
                vcBase[2] -= bounceSpeed;
            } else {
                vcBase[0] = 0;
                vcBase[1] = 0;
                vcBase[2] = 0;
            }
            vcCurrent = add(firstVec(playerState), vcBase);
            radius = fromFixed(toFixed(rosterSize()) >> 1);
            if (fromFixed(vcCurrent[1]) <= GameView.pitchTop + radius) {
                thirdVec(playerState);
                vcCurrent[1] = toFixed(GameView.pitchTop + radius);
                vcCurrent[2] = 0;
                vcBase[0] = 0;
                vcBase[1] = 0;
                vcBase[2] = 0;
            } else if (fromFixed(vcCurrent[1]) >= GameView.pitchBottom - radius) {
                vcCurrent[1] = toFixed(GameView.pitchBottom - radius);
                vcCurrent[2] = 0;
                vcBase[0] = 0;
                vcBase[1] = 0;
                vcBase[2] = 0;
            }
            if (deflected && !goalScored) {
                vcOther = thirdVec(playerState);
                vcBase[0] = -vcBase[0]/3;
                vcBase[1] = vcBase[0]/3;
                vcOther[0] = -vcOther[0];
                vcCurrent[0] = toFixed(getCenterX() + fromFixed(vcBase[0]));
                vcCurrent[1] = toFixed(getCenterY() + fromFixed(vcBase[1]));
                vcCurrent[2] = 0;
                playerState[6] = vcOther[0];
            } else if (fromFixed(vcCurrent[0]) <= GameView.leftTopX + radius) {
                dRaw = interpolate(GameView.leftTopX, GameView.pitchTop, GameView.leftBottomX, GameView.pitchBottom, fromFixed(vcCurrent[1]));
                if (fromFixed(vcCurrent[0]) <= dRaw + radius) {
                    if (!goalScored) {
                        vcBase[0] = 0;
                        vcBase[1] = 0;
                        vcBase[2] = 0;
                        vcCurrent[0] = toFixed(dRaw + radius);
                        vcCurrent[2] = 0;
                    } else {
                        // keep the ball inside the goal
                        vcCurrent[0] = Math.max(vcCurrent[0], toFixed(GameView.leftBottomX - 10));
                        dRaw = GameView.goalTop + radius + 15;
                        vcCurrent[2] = 0;
                        if (fromFixed(vcCurrent[1]) < dRaw) {
                            vcCurrent[1] = toFixed(dRaw);
                        } else if (fromFixed(vcCurrent[1]) > GameView.goalBottom - radius) {
                            vcCurrent[1] = toFixed(GameView.goalBottom - radius);
                        }
                    }
                }
            } else if (fromFixed(vcCurrent[0]) >= GameView.rightTopX - radius) {
                dRaw = interpolate(GameView.rightTopX, GameView.pitchTop,
                        GameView.rightBottomX, GameView.pitchBottom,
                        fromFixed(vcCurrent[1]));
                if (fromFixed(vcCurrent[0]) >= dRaw - radius) {
                    if (!goalScored) {
                        vcBase[0] = 0;
                        vcBase[1] = 0;
                        vcBase[2] = 0;
                        vcCurrent[0] = toFixed(dRaw - radius);
                        vcCurrent[2] = 0;
                    } else {
                        vcCurrent[0] = Math.min(vcCurrent[0], toFixed(GameView.rightBottomX + 10));
                        dRaw = GameView.goalTop + radius + 15;
                        vcCurrent[2] = 0;
                        if (fromFixed(vcCurrent[1]) < dRaw) {
                            vcCurrent[1] = toFixed(dRaw);
                        } else if (fromFixed(vcCurrent[1]) > GameView.goalBottom - radius) {
                            vcCurrent[1] = toFixed(GameView.goalBottom - radius);
                        }
                    }
                }
            }
            if (goalScored) {
                vcBase = scale(thirdVec(playerState), toFixed(7));
            }
            playerState[3] = vcBase[0];
            playerState[4] = vcBase[1];
            playerState[5] = vcBase[2];
            playerState[0] = vcCurrent[0];
            playerState[1] = vcCurrent[1];
            playerState[2] = vcCurrent[2];
            // bounce on the ground
            if (playerState[2] < 0) {
                playerState[2] = 0;
                if (fromFixed(sum) == 0) {
                    playerState[5] = 0;
                } else {
                    playerState[5] = scaleTurn(bounceSpeed, toFixed(5));
                    bounceSpeed -= 70;
                }
            }
            if (fromFixed(sum) == 0) {
                playerState[2] = 0;
            }
        }
    }

    public void checkEncounter() {
        int u00, u01, s;

        if (playerState[9] == 1 && ownerUnit == 4) {
            return;
        }

        if (deflected) { deflected = false; return; }

        u00 = interpolate(GameView.leftTopX, GameView.pitchTop, GameView.leftBottomX, GameView.pitchBottom, getCenterY());
        u01 = interpolate(GameView.rightTopX, GameView.pitchTop, GameView.rightBottomX, GameView.pitchBottom, getCenterY());
        s = fromFixed(toFixed(rosterSize())) >> 1;

        if (getCenterX() <= u00 + s) {
            if (isBetween(getCenterY(), GameView.goalTop + s, GameView.goalBottom - s) && getCenterZ() <= 25) {
                if (period != 1) {
                    playerScored = false;
                    opponentScore++;
                } else {
                    playerScored = true;
                    playerScore++;
                }
                goalScored = true;
                goalFlash = true;
                messageDelay = 5000L;
                goalPhase = 2;
                goalTicks = 0;
                needsRedraw = true;
                return;
            }
            return;
        }
        if (getCenterX() >= u01 - s) {
            if (isBetween(getCenterY(), GameView.goalTop + s, GameView.goalBottom - s) && getCenterZ() <= 25)
            {
                if (period != 1) {
                    playerScored = true;
                    playerScore++;
                } else {
                    playerScored = false;
                    opponentScore++;
                }
                goalPhase = 2;
                goalScored = true;
                goalFlash = true;
                goalTicks = 0;
                messageDelay = 5000L;
                needsRedraw = true;
                return;
            }
            return;
        }
    }

    public byte findNearestUnit(byte team) {
        int e, dCur;
        byte i, next, best;
        best = -1;
        e = teamSize(team);
        i = 0;
        while (i < e - 1) {
            if (teamValue(team, i, 9) != 4 && !isSelected(team, i)) {
                dCur = ((teamX(team, i) - getCenterX()) * (teamX(team, i) - getCenterX()) +
                        (teamY(team, i) - getCenterY()) * (teamY(team, i) - getCenterY()));
                if (dCur >= 0) {
                    best = i;
                    // skip to the next available unit that is closer
                    for (next = (byte) (i + 1); next < e - 1 && (teamValue(team, next, 9) == 4 || isSelected(team, next)
                            || dCur <= (teamX(team, next) - getCenterX()) * (teamX(team, next) - getCenterX())
                            + (teamY(team, next) - getCenterY()) * (teamY(team, next) - getCenterY())); next++) {
                    }
                    i = next;
                }
                continue;
            }
            i++;
        }
        return best;
    }

    public byte findNearestFree(byte team) {
        int e, dCur;
        byte i, next, best;
        best = -1;
        e = teamSize(team);
        i = 0;
        while (i < e - 1) {
            if (teamValue(team, i, 9) != 4 &&
                    (team != 1 || selectedUnit != i) && !isSelected(team, i)) {
                dCur = ((teamX(team, i) - getCenterX()) * (teamX(team, i) - getCenterX()) +
                        (teamY(team, i) - getCenterY()) * (teamY(team, i) - getCenterY()));
                if (dCur >= 0) {
                    best = i;
                    // skip to the next available unit that is closer
                    for (next = (byte) (i + 1); next < e - 1 && (teamValue(team, next, 9) == 4 || team == 1 && selectedUnit == next
                            || isSelected(team, next)
                            || dCur <= (teamX(team, next) - getCenterX()) * (teamX(team, next) - getCenterX())
                            + (teamY(team, next) - getCenterY()) * (teamY(team, next) - getCenterY())); next++) {
                    }
                    i = next;
                }
                continue;
            }
            i++;
        }
        return best;
    }

    public void selectNearestUnit() {
        byte e = findNearestFree((byte) (1));
        switch (e) {
        case -1: e = (byte) 0; break;
        }
        setSelectedUnit(e);
    }

    public void setSelectedUnit(byte newIndex) {
        if (newIndex != -1 && selectedUnit != newIndex) {
            if (homeTeam[selectedUnit][21] != 0 &&
                    settings[0] == 1) {
                homeTeam[newIndex][21] = homeTeam[selectedUnit][21];
                homeTeam[selectedUnit][21] = 0;
            }
            applyInput((byte) 1, selectedUnit, (byte) 0);
            selectedUnit = newIndex;
            applyInput((byte) 1, selectedUnit, (byte) 0);
        }
    }

    public void chaseOwner(byte team, byte unit) {
        int[] owner = teamRow(ownerTeam, ownerUnit);
        int[] self = teamRow(team, unit);
        if (team == 0 && vecLength(subtract(firstVec(self), firstVec(owner))) < toFixed(25)) {
            if (self[12] == 0) {
                grabBall(team, unit);
                if (!rollChance(teamParam(team, 14)) && !assistMode) {
                    self[2] = -1;
                    self[12] = teamParam(team, 9);
                } else {
                    self[2] = 1;
                }
            }
        } else {
            moveTowardUnit(team, unit, ownerTeam, ownerUnit);
        }
    }

    public boolean checkMatchEnd() {
        if (period == 3) {
            matchEnded = true;
            messageDelay = 3000L;
            if (playerScore > opponentScore) {
                return true;
            }
            return false;
        }
        if (playerScore != opponentScore) {
            matchEnded = true;
            messageDelay = 3000L;
            if (playerScore > opponentScore || playerScore <= opponentScore) {
            }
            return true;
        }
        return false;
    }

    public void tick() {
        if (!matchEnded && !halfTimeBreak && !extraTimeBreak && !dialogOpen && !suspended) {
            if (period >= 3) {
                updateView();
                finishMatch(ownerTeam);
                return;
            }
            if (assistMode && assistLevel != 10) {
                assistLevel++;
            }
            updateTeam((byte) 1);
            updateTeam((byte) 0);
            if (selectedUnit != 4) {
                controlUnit((byte) 1, selectedUnit);
            } else {
                controlKeeper((byte) 1);
            }
            if (ownerTeam == 1) {
                updateAttack();
            } else {
                updateDefense();
            }
            moveUnits();
            if (!goalScored) {
                checkTackles((byte) 1);
                checkTackles((byte) 0);
                checkEncounter();
            }
            if (phaseCode() == 0 && !goalScored) {
                pickAction();
            }
            updatePosition();
            updateView();
            // offer a bonus when the player is two goals behind
            if (!bonusPending && opponentScore - playerScore >= 2 && !bonusLocked) {
                bonusPending = true;
                bonusX = GameView.centerX;
                bonusY = targetLine;
            }
            if (clockRunning) {
                long step;
                if (period == 2 && elapsedTime + frameTime >= halfDuration * 2L / 3L || period != 2 && elapsedTime + frameTime >= halfDuration) {
                    if (period == 2) {
                        elapsedTime = halfDuration * 2L / 3L;
                    } else {
                        elapsedTime = halfDuration;
                    }
                    step = halfDuration - elapsedTime;
                    period++;
                    if (period == 1) {
                        elapsedTime = 0L;
                        halfTimeBreak = true;
                        needsRedraw = true;
                        clockShown = false;
                    }
                    if (period == 2) {
                        if (!checkMatchEnd()) {
                            elapsedTime = 180000L;
                            extraTimeBreak = true;
                            needsRedraw = true;
                            clockShown = false;
                        } else {
                            elapsedTime = 180000L;
                        }
                    }
                    if (period == 3) {
                        checkMatchEnd();
                    }
                } else {
                    elapsedTime += frameTime;
                    step = frameTime;
                }
                addPossessionTime(step);
            }
            return;
        }
    }

    public void addPossessionTime(long delta) {
        if (ownerTeam == 1) {
            playerPossessionTime += delta;
        } else if (ownerTeam == 0) {
            opponentPossessionTime += delta;
        }
    }

    private boolean isInLeftBox(int x, int y) {
        if (x > GameView.leftBoxTopX) {
            return false;
        }
        if (!isBetween(y, GameView.boxTop + 10, GameView.boxBottom - 10)) {
            return false;
        }
        if (x <= interpolate(GameView.leftBoxBottomX, GameView.boxBottom, GameView.leftBoxTopX, GameView.boxTop, y)) {
            return true;
        }
        return false;
    }

    private boolean isInRightBox(int x, int y) {
        if (x < GameView.rightBoxBottomX) {
            return false;
        }
        if (!isBetween(y, GameView.boxTop + 10, GameView.boxBottom - 10)) {
            return false;
        }
        if (x >= interpolate(GameView.rightBoxBottomX, GameView.boxBottom, GameView.rightBoxTopX, GameView.boxTop, y)) {
            return true;
        }
        return false;
    }

    public final boolean loadProgress() {
        RecordStore rms;
        ByteArrayInputStream bais;
        DataInputStream dis;
        byte[] data;

        try {
            rms = RecordStore.openRecordStore("cruf_game", true);
            if (rms.getNumRecords() <= 0) {
                rms.closeRecordStore();
                return false;
            }

            data = new byte[rms.getRecordSize(1)];
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);

            rms.getRecord(1, data, 0);

            restored = false;

            opponentScore = dis.readInt();
            playerScore = dis.readInt();
            period = dis.readByte();
            elapsedTime = dis.readLong();
            level = dis.readInt();
            restored = dis.readBoolean();
            levelIndex = level - 1;

            dis.close();
            dis = null;
            bais.close();
            bais = null;
            data = null;
            rms.closeRecordStore();
            rms = null;

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteProgress() {
        try {
            RecordStore.deleteRecordStore("cruf_game");
        } catch (Exception ex) {
            return false;
        }

        return true;
    }

    public boolean saveProgress() {
        RecordStore rms = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            rms = RecordStore.openRecordStore("cruf_game", true);

            dos.writeInt(opponentScore);
            dos.writeInt(playerScore);
            dos.writeByte(period);
            dos.writeLong(elapsedTime);
            dos.writeInt(level);
            dos.writeBoolean(doubleMode);

            dos.flush();
            byte[] data = baos.toByteArray();

            if (rms.getNumRecords() > 0) {
                rms.setRecord(1, data, 0, data.length);
            } else {
                rms.addRecord(data, 0, data.length);
            }

            baos.reset();
            dos.close();
            dos = null;
            baos.close();
            baos = null;
            rms.closeRecordStore();
            rms = null;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
