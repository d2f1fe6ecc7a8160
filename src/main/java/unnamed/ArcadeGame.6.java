package unnamed;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

public class ArcadeGame extends GameBase
{
    public boolean loaded = false;
    public HeroView arena;
    public boolean inputEnabled;
    public boolean showMenu;
    public Random random;
    public boolean shown;
    public short distance;
    public byte difficulty;
    public boolean refresh;
    public static int menuIndex = 0;
    public static int menuState = 0;
    public static boolean confirmMode = false;
    public static boolean blinking = false;
    public static boolean muted = false;
    public String[] dataFiles;
    public String currentText;
    public int counter;
    public byte cursorRow;
    public byte direction;
    public byte dirY;
    public static long lastTick = 0L;
    public static long idleTimeout = 3000L;
    public byte cycleIndex;
    public int[] lastPath;
    public static int[] pathTable;
    public static int[] playerState;
    public static int[][] homeTeam;
    public static int[][] awayTeam;
    public static byte activeTeam2;
    public static byte activeUnit;
    public static byte activeIndex;
    public static boolean boardLocked;
    public static boolean active;
    public static byte difficulty3;
    public static boolean aiEnabled;
    public byte[] buffer;
    public static int goldCount;
    public static int attackCount2;
    public static int[] hitTable;
    public static boolean halted;
    // Each entry packs x in the high 16 bits and y in the low 16 bits.
    public int[] points;
    public int[][] candidates;
    public int[] candidateCount;
    public byte dropChance;
    public int[] hitBoxes;
    public byte kickoffPlayer;
    public int[] cooldowns;
    public static final int defaultSpeed = toFixed(20);
    public String hintText;
    public int fillWidth;
    public int attackRange;
    public boolean isCharging;
    public boolean homeCharging;
    public int homeSlot;
    public int awaySlot;
    public boolean forceRetreat;
    public int threshold;
    public int halfWidth;
    public boolean defensive;
    public byte attackOwner;
    public int[] angleTable;
    public String statusText;

    public void collectCandidates(byte team, byte unit) {
        for (int i = 0; i < points.length; i++) {
            if (isNearPoint(team, unit, true, points[i] >> 16, points[i] & 0xffff)) {
                candidates[unit][candidateCount[unit]++] = i;
            }
        }
    }

    public void runHomeTurn() {
        if (!active) {
            return;
        }
        if (boardLocked) {
            return;
        }
        if (defensive && attackOwner >> 4 != 1) {
            return;
        }
        decrementTimer((byte) 1);
        int range = teamParam((byte) 1, 1);
        byte target = dropChance;
        if (target == -1) {
            target = findNearestFree((byte) 1);
            range >>= 1;
        }
        for (byte unit = 0; unit < homeTeam.length - 1; unit++) {
            if (unit == activeIndex) {
                if (isSelected((byte)1, unit)) {
                    dropChance = findBlocker((byte)1, unit);
                }
                updateState((byte)1, unit);
            } else if (playerState[9] == 0 && unit == target) {
                moveTo2((byte)1, unit, range);
            } else {
                updateUnit((byte)1, unit);
            }
        }
        resetTimer((byte) 1);
    }

    public boolean isOnCell(byte team, byte unit, int x, int y) {
        return inRect(teamX(team, unit), teamY(team, unit), x - 2, y - 2, 4, 4);
    }

    public boolean isOnPoint(byte team, byte unit, int index, boolean flip) {
        if (flip && difficulty3 == 1) {
            index = index >= 15 ? index - 15 : index + 15;
        }
        return isOnCell(team, unit, points[index] >> 16, points[index] & 0xffff);
    }

    public boolean checkPoint(byte team, byte unit, int index) {
        return isOnPoint(team, unit, index, true);
    }

    public void moveToPoint(byte team, byte unit, int index, boolean flip) {
        if (flip && difficulty3 == 1) {
            index = index >= 15 ? index - 15 : index + 15;
        }
        int fx = toFixed(points[index] >> 16);
        int fy = toFixed(points[index] & 0xffff);
        chaseAndAttack(team, unit, new int[]{fx, fy, 0});
    }

    public void moveToIndex(byte team, byte unit, int index) {
        moveToPoint(team, unit, index, true);
    }

    public void updateUnit(byte team, byte unit) {
        int goals = team == 1 ? goldCount : attackCount2;
        int[] unitData = teamRow(team, unit);
        int target = unitData[14];
        if (goals <= 0) {
            int best = bestCandidate(team, unit);
            if (best != -1 && best != target) {
                unitData[14] = best;
                target = best;
            }
        }
        if (target != -1) {
            moveToPoint(team, unit, target, false);
        }
    }

    public int[] animRange;
    public byte rangeBonus;

    public void pushScore(int value) {
        animRange[rangeBonus++] = value;
    }

    public int bestCandidate(byte team, byte unit) {
        int[] unitData = teamRow(team, unit);
        rangeBonus = 0;
        int[] list = team == 1 ? candidates[unit] : null;
        int count = team == 1 ? candidateCount[unit] : 0;
        int best = -1;
        for (int k = 0; k < count; k++) {
            int pointIndex = list[k];
            int base = 0;
            int px = toFixed(points[pointIndex] >> 16);
            int py = toFixed(points[pointIndex] & 0xffff);
            int dist = fixedSqrt(fixedMul(px - playerState[0], px - playerState[0]) + fixedMul(py - playerState[1], py - playerState[1]));
            int value;
            if (activeTeam2 == team) {
                int dd = fromFixed(dist) - 50;
                if (dd < 0) {
                    value = base + (60 - dd);
                } else {
                    value = base + dd;
                }
                if (countNearbyRivals(pointIndex, team, unit, 50) != 0) {
                    value = 0;
                }
            } else {
                value = base + dist + (homeTeam.length - 1 - countNearbyRivals(pointIndex, team == 1 ? (byte) 0 : 1, 50));
            }
            pushScore(value);
        }
        // Pick the smallest non-zero score.
        int j = 0;
        while (j < rangeBonus) {
            if (animRange[j] != 0) {
                best = j;
                int m;
                for (m = j + 1; m < rangeBonus && (animRange[m] == 0 || animRange[j] <= animRange[m]); ) {
                    m++;
                }
                j = m;
                continue;
            }
            j++;
        }
        if (best != -1) {
            best = list[best];
        }
        return best;
    }

    public int countNearbyRivals(int point, byte team, byte unit, int radius) {
        int count = 0;
        int teams = teamSize(team);
        for (byte other = 0; other < teams - 1; other++) {
            if (other == unit) {
                continue;
            }
            int px = points[point] >> 16;
            int py = points[point] & 0xffff;
            if (inRect(teamX(team, other), teamY(team, other), px - radius, py - radius, radius * 2, radius * 2)) {
                count++;
            }
        }
        return count;
    }

    public int countNearbyTeam(int point, byte team, int radius) {
        int count = 0;
        int teams = teamSize(team);
        for (byte other = 0; other < teams - 1; other++) {
            int px = points[point] >> 16;
            int py = points[point] & 0xffff;
            if (inRect(teamX(team, other), teamY(team, other), px - radius, py - radius, radius * 2, radius * 2)) {
                count++;
            }
        }
        return count;
    }

    public void loadPoints() {
        points = loadIntArray("/ss");
    }

    public void computeSteps(byte team) {
        int remaining = fixedMul(teamParam(team, 11), 150);
        int count = 0;
        while (remaining >= 0) {
            remaining -= 130;
            count++;
        }
        if (team == 1) {
            lastIndex = teamParam(team, 11) * count;
        } else {
            lastKey = teamParam(team, 11) * count;
        }
    }

    public byte findBlocker(byte team, byte unit) {
        int best = -1;
        int teams = teamSize(team);
        int limit = team == 1 ? lastIndex : lastKey;
        teamRow(team, unit);
        int[] unitData = teamRow(team, unit);
        for (byte other = 0; other < teams - 1; other++) {
            int[] otherData = teamRow(team, other);
            if (other != unit && otherData[9] != 4) {
                int[] offset = subtract(firstVec(otherData), firstVec(unitData));
                int dist = vecLength(offset);
                if (dist <= limit && dist >= defaultSpeed) {
                    if (!isClear(firstVec(playerState), thirdVec(playerState), firstVec(otherData))) {
                        int[] projected = project(offset, thirdVec(unitData));
                        int steps = countSteps(teamParam(team, 11), vecLength(projected));
                        int[] remainder = subtract(offset, projected);
                        int remLen = fixedDiv(vecLength(remainder), teamParam(team, 1));
                        if (remLen <= steps) {
                            if (team == 1) {
                                hitBoxes = null;
                            } else {
                                cooldowns = null;
                            }
                            angleTable = add(remainder, firstVec(otherData));
                            return other;
                        }
                        if (fixedMul(remLen - steps, teamParam(team, 1)) <= teamParam(team, 13)) {
                            int[] clamped = clampLength(remainder, fixedMul(steps, teamParam(team, 1)));
                            if (team == 1) {
                                hitBoxes = normalize(subtract(offset, clamped));
                            } else {
                                cooldowns = normalize(subtract(offset, clamped));
                            }
                            angleTable = add(clamped, firstVec(otherData));
                            return other;
                        }
                    }
                }
            }
        }
        if (team == 1) {
            hitBoxes = null;
        } else {
            cooldowns = null;
        }
        angleTable[1] = 0;
        angleTable[0] = 0;
        return (byte) best;
    }

    public int lastIndex;
    public int lastKey;

    public int countSteps(int distance, int limit) {
        int travelled = 0;
        int remaining = distance;
        int count = 0;
        while (travelled < limit && remaining >= 0) {
            travelled += remaining;
            remaining -= 130;
            count += toFixed(1);
        }
        return count;
    }

    public void initRegions() {
        for (int i = 0; i < 4; i++) {
            candidateCount[i] = 0;
        }
        loadRegions((byte) 0);
        for (byte unit = 0; unit < homeTeam.length - 1; unit++) {
            collectCandidates((byte)1, unit);
        }
        int mode = 1;
        if (hintText == "/ftat") {
            mode = 2;
        } else if (hintText == "/dtat") {
            mode = 3;
        }
        loadRegions((byte) mode);
        if (difficulty3 != 1) {
            hitTable[0] = toFixed(135);
            hitTable[1] = toFixed(180);
        } else {
            hitTable[0] = toFixed(335);
            hitTable[1] = toFixed(180);
        }
    }

    public void loadRegions(byte mode) {
        int[][] regions = mode == 0 ? homeTeam : awayTeam;
        int[] data = null;
        if (mode == 0) {
            data = loadIntArray("/rreg");
        } else if (mode == 1) {
            data = loadIntArray("/dreg");
        } else if (mode == 2) {
            data = loadIntArray("/dreg");
        } else if (mode == 3) {
            data = loadIntArray("/dreg");
        }
        for (int i = 0; i < regions.length - 1; i++) {
            regions[i][16] = data[i * 4];
            regions[i][17] = data[i * 4 + 1];
            regions[i][18] = data[i * 4 + 2];
            regions[i][19] = data[i * 4 + 3];
            if (mode == 0) {
                regions[i][16] = stepFor(regions[i][16]);
                regions[i][18] = stepFor(regions[i][18]);
            }
            if (difficulty3 == 1) {
                regions[i][16] = stepFor(regions[i][16]);
                regions[i][18] = stepFor(regions[i][18]);
            }
        }
    }

    public boolean isOnTarget(byte team) {
        if (teamValue(team, (byte)4, 15) == 1) {
            if (teamX(team, activeIndex) < arena.z) {
                return true;
            } else {
                return false;
            }
        } else if (teamX(team, activeIndex) < arena.z) {
            return false;
        } else {
            return true;
        }
    }

    public int bonusSteps(byte team) {
        if (teamValue(team, (byte)4, 15) == 1) {
            if (teamX(team, activeIndex) < arena.z) {
                return (teamX(team, activeIndex) - arena.z) >> 1;
            } else {
                return 0;
            }
        }
        if (teamX(team, activeIndex) < arena.z) {
            return 0;
        } else {
            return (teamX(team, activeIndex) - arena.z) >> 1;
        }
    }

    public void updateAll2() {
        if (!active) {
            return;
        }
        if (boardLocked) {
            return;
        }
        byte team = (byte) (activeTeam2 == 1 ? 0 : 1);
        byte other = (byte) (team == 1 ? 0 : 1);
        if (defensive && attackOwner >> 4 != team) {
            return;
        }
        if ((team == 1 ? goldCount : attackCount2) > 0) {
            decrementTimer(team);
            advance(team);
            return;
        }
        byte chosen = -1;
        for (byte unit = 0; unit < homeTeam.length - 1; unit++) {
            if (team == 1 && unit == activeIndex) {
                updateState(team, unit);
            } else {
                if (team == 0 && shouldShoot(unit)) {
                }
                if (teamState(team, unit) == 7 || teamState(team, unit) == 8) {
                    updateState(team, unit);
                } else {
                    int[] unitData = teamRow(team, unit);
                    if (isOnTarget(activeTeam2) && findNearestFree(team) == unit && activeUnit != 4) {
                        int steps = teamParam(team, 1);
                        if (team == 1) {
                            steps--;
                        }
                        moveTo2(team, unit, steps);
                        handleTile(team, unit);
                        chosen = unit;
                    } else if (isNearPoint(team, unit, false, homeScore(), awayScore())) {
                        if (playerState[9] == 1 && activeUnit != 4) {
                            handleTile(team, unit);
                            chosen = unit;
                        } else if (playerState[9] == 0) {
                            int steps = teamParam(team, 1);
                            if (team == 1) {
                                steps--;
                            }
                            moveTo2(team, unit, steps);
                            chosen = unit;
                        }
                    } else {
                        chaseAndAttack(team, unit, new int[]{unitData[18] + bonusSteps(team), unitData[19], 0});
                    }
                }
            }
        }
        if (phaseCode() == 0 && chosen == -1) {
            moveTo2(team, findNearestFree(team), teamParam(team, 1));
        }
        if (phaseCode() == 0) {
            moveTo2(other, findNearestFree(other), teamParam(other, 1));
        }
        resetTimer(team);
    }

    public void resetTargets() {
        for (byte team = 0; team < homeTeam.length; team++) {
            awayTeam[team][14] = -1;
        }
    }

    public void reset() {
        cycleIndex = 1;
        defensive = false;
        resetRoute((byte) 1);
        resetRoute((byte) 0);
        for (byte team = 0; team < homeTeam.length; team++) {
            for (byte slot = 0; slot < 14; slot++) {
                homeTeam[team][slot] = 0;
            }
            homeTeam[team][14] = -1;
            homeTeam[team][9] = 2;
            homeTeam[team][21] = 0;
            homeTeam[team][2] = 0;
        }
        for (byte team = 0; team < awayTeam.length; team++) {
            for (byte slot = 0; slot < 14; slot++) {
                awayTeam[team][slot] = 0;
            }
            awayTeam[team][14] = -1;
            awayTeam[team][9] = 2;
            awayTeam[team][21] = 0;
        }
        resetAll();
    }

    public void advance(byte team) {
        if (defensive && attackOwner >> 4 != team) {
            return;
        }
        int range = teamParam(team, 1);
        if (team == 1) {
            range >>= 1;
        }
        byte chosen = -1;
        int teams = teamSize(team);
        if (playerState[9] == 0) {
            chosen = (team == 1) ? dropChance : kickoffPlayer;
            if (chosen == -1) {
                chosen = findNearestFree(team);
                if (team == 1) {
                    range >>= 1;
                }
            }
        }
        for (byte unit = 0; unit < teams - 1; unit++) {
            if (teamState(team, unit) == 7 || teamState(team, unit) == 8) {
                updateState(team, unit);
            } else if (isSelected(team, unit)) {
                if (team == 1) {
                    updateState(team, unit);
                }
            } else if (playerState[9] == 0 && unit == chosen) {
                moveTo2(team, unit, range);
            } else {
                updateState(team, unit);
            }
        }
    }

    public void decrementTimer(byte team) {
        if (team == 1) {
            if (goldCount > 0) {
                goldCount--;
            }
        } else if (attackCount2 > 0) {
            attackCount2--;
        }
    }

    public void resetTimer(byte team) {
        if (team == 1) {
            if (goldCount <= 0) {
                goldCount = 5;
            }
        } else if (attackCount2 <= 0) {
            attackCount2 = 5;
        }
    }

    // Reads a count followed by that many ints from a bundled resource.
    public int[] loadIntArray(String name) {
        DataInputStream stream = null;
        try {
            stream = new DataInputStream(getClass().getResourceAsStream(name));
            int[] values = new int[stream.readInt()];
            for (int i = 0; i < values.length; i++) {
                values[i] = stream.readInt();
            }
            return values;
        } catch (IOException ex) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
                stream = null;
            }
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                stream = null;
            }
        }
    }

    public boolean isBlocked() {
        if (phaseCode() == 1) {
            return fromFixed(teamRow(activeTeam2, activeUnit)[3]) != 0 || fromFixed(teamRow(activeTeam2, activeUnit)[4]) != 0;
        }
        return fromFixed(playerState[3]) != 0 || fromFixed(playerState[4]) != 0;
    }

    // Reflects a fixed-point coordinate about N + U.
    public int stepFor(int value) {
        int raw = fromFixed(value);
        return toFixed((HeroView.N + HeroView.U) - raw);
    }

    public boolean isNearPoint(byte team, byte unit, boolean primary, int px, int py) {
        int x;
        int y;
        int[] unitData = teamRow(team, unit);
        if (primary) {
            x = fromFixed(unitData[16]);
            y = fromFixed(unitData[17]);
        } else {
            x = fromFixed(unitData[18]) + bonusSteps(team);
            y = fromFixed(unitData[19]);
        }
        return (x - px) * (x - px) + (y - py) * (y - py) <= 65 * 65;
    }

    public void think(byte team) {
        if (boardLocked) {
            return;
        }
        int away = awayScore();
        int home = homeScore();
        teamY(team, (byte)4);
        int range = team == 1 ? attackRange : fillWidth;
        boolean flag = team == 1 ? homeCharging : isCharging;
        if (isSelected(team, (byte)4)) {
            if (teamValue(team, (byte)4, 9) != 3 && teamValue(team, (byte)4, 9) != 5 && teamValue(team, (byte)4, 9) != 4) {
                if (team != 1 && teamValue(team, (byte)4, 1) != toFixed(threshold)) {
                    int[] is = new int[3];
                    is[1] = toFixed(threshold);
                    if (teamValue(team, (byte)4, 15) == 1) {
                        is[0] = toFixed(homeSlot);
                        teamRow(team, (byte)4)[6] = toFixed(1);
                        teamRow(team, (byte)4)[7] = 0;
                    } else {
                        is[0] = toFixed(awaySlot);
                        teamRow(team, (byte)4)[6] = toFixed(-1);
                        teamRow(team, (byte)4)[7] = 0;
                    }
                    setPathTarget(team, (byte)4, is);
                    applyVelocity(team, (byte)4, add(lastPath, lastPath));
                } else {
                    if (idleTimeout >= 0L) {
                        if (team == 1) {
                            dropChance = findBestSlot(team);
                            steerTowardTarget(team);
                        } else if (teamRow(team, (byte)4)[9] == 5) {
                            steerTowardTarget(team);
                        }
                        return;
                    } else {
                        stepMovement(team, (byte)(Math.abs(random.nextInt() % 3) + 1));
                    }
                }
            }
        } else if (!isBetween(team, home, away)) {
            moveToTarget(team);
        } else {
            int reach = 12;
            if (activeUnit != 4) {
                if (phaseCode() != 1 && (fromFixed(playerState[3]) != 0 || fromFixed(playerState[4]) != 0 || !isBetween(awayScore(), teamY(team, (byte) 4) + reach, teamY(team, (byte) 4) - reach))) {
                    if (fromFixed(playerState[3]) == 0 && fromFixed(playerState[4]) == 0) {
                        moveToTarget(team);
                    } else {
                        turnAway(team);
                    }
                } else {
                    forceRetreat = true;
                    applyStep(team, true);
                }
            }
        }
        steerTowardTarget(team);
    }

    public void turnAway(byte team) {
        boolean chanceHit = chance(teamParam(team, 15));
        if (chanceHit || isInRange(team)) {
            faceTarget(team);
        } else {
            int[] unitData = teamRow(team, (byte)4);
            unitData[6] = unitData[15] == 1 ? 181 : -181;
            if (Math.abs(random.nextInt() % 2) == 0) {
                unitData[7] = 181;
            } else {
                unitData[7] = -181;
            }
        }
        applyMove(team, chanceHit, !chanceHit);
    }

    public void moveToTarget(byte team) {
        int away = awayScore();
        int[] target = new int[3];
        if (away < threshold - halfWidth) {
            target[1] = toFixed(threshold - halfWidth);
        } else if (away > threshold + halfWidth) {
            target[1] = toFixed(threshold + halfWidth);
        } else {
            target[1] = toFixed(threshold);
        }
        if (teamRow(team, (byte)4)[15] == 1) {
            target[0] = toFixed(homeSlot);
            teamRow(team, (byte)4)[6] = toFixed(1);
            teamRow(team, (byte)4)[7] = 0;
        } else {
            target[0] = toFixed(awaySlot);
            teamRow(team, (byte)4)[6] = toFixed(-1);
            teamRow(team, (byte)4)[7] = 0;
        }
        setPathTarget(team, (byte)4, target);
        if (aiEnabled) {
            applyVelocity(team, (byte)4, add(lastPath, lastPath));
        } else {
            applyVelocity(team, (byte)4, lastPath);
        }
    }

    public void applyStep(byte team, boolean flag) {
        applyMove(team, flag, false);
    }

    public void faceTarget(byte team) {
        int[] unitData = teamRow(team, (byte)4);
        int[] diff = subtract(firstVec(playerState), firstVec(unitData));
        if (diff[0] > 0) {
            unitData[6] = 181;
        } else {
            unitData[6] = -181;
        }
        if (diff[1] > 0) {
            unitData[7] = 181;
        } else {
            unitData[7] = -181;
        }
    }

    public void aimAtTarget(byte team) {
        faceTarget(team);
        int[] unitData = teamRow(team, (byte)4);
        if (unitData[7] == 181) {
            int x = teamParam(team, 18) >> 16;
            int y = teamParam(team, 18) & 0xffff;
            unitData[1] = playerState[1] - toFixed(y);
            if (unitData[6] > 0) {
                unitData[0] = playerState[0] - toFixed(x);
            } else {
                unitData[0] = playerState[0] + toFixed(x);
            }
        } else {
            int x = teamParam(team, 16) >> 16;
            int y = teamParam(team, 16) & 0xffff;
            unitData[1] = playerState[1] + toFixed(y);
            if (unitData[6] == 181) {
                unitData[0] = playerState[0] - toFixed(x >> 1);
            } else {
                unitData[0] = playerState[0] + toFixed(x >> 1);
            }
        }
    }

    public void applyMove(byte team, boolean flag, boolean keepFacing) {
        byte state = teamState(team, (byte)4);
        int[] unitData = teamRow(team, (byte)4);
        if (state == 5 || teamRow(team, (byte)4)[12] != 0) {
            return;
        }
        if (playerState[9] == 1 && activeTeam2 == team) {
            chooseAction(team, (byte)4);
        } else if (isInRange(team)) {
            if (!flag && activeTeam2 != team) {
                return;
            }
            chooseAction(team, (byte)4);
        } else {
            unitData[9] = 5;
            unitData[10] = 0;
            unitData[11] = teamParam(team, 10) >> 1;
            if (flag || activeTeam2 == team) {
                aimAtTarget(team);
                if (playerState[9] == 1) {
                    startRecovery(activeTeam2, activeUnit, team);
                }
                chooseAction(team, (byte)4);
            } else {
                if (!keepFacing) {
                    faceTarget(team);
                }
            }
        }
    }

}
