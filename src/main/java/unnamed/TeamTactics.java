/*
 * Runs the per-frame decisions for both teams' units and for unit 4, the keeper. Formation points
 * are packed ints (x in the high 16 bits, y in the low 16) loaded by loadPoints. Team 1 units pick
 * among the points near their zone by scoring them against the ball. The side without the ball
 * chases the ball or its holder when either comes near the unit's zone, and otherwise returns to
 * the zone. Team 0 follows scripted plans keyed on which unit holds the ball, and point indexes
 * are mirrored by 15 in period 1. The shared countdowns goldCount and attackCount2 throttle
 * re-planning, and loadPoints must run before initRegions and any candidate scoring.
 */
package unnamed;

import com.anino.framework.GameFrameworkMIDlet;

// How both teams play: their formation points and zones, the pass reach, the keepers'
// decisions and the computer's plans.
public abstract class TeamTactics extends PlayerMoves
{
    public TeamTactics(GameFrameworkMIDlet midlet)
    {
        super(midlet);
    }

    public abstract boolean canUsePowerUp(byte team, byte slot);

    /**
     * Returns the unit, excluding the last row and state-4 units, with the smallest valid
     * distanceScore; ties go to the lower index, and the result is -1 if no unit qualifies. From
     * each valid unit the inner scan jumps straight to the next valid unit with a strictly smaller
     * score, so any skipped units scored no better. bestDistance keeps the winner's score.
     */
    public byte findBestSlot(byte team) {
        int yCur, yNext, teamSize;
        byte u, rp, besty;
        teamSize = teamSize(team);
        besty = -1;
        rp = 0;
        while (rp < teamSize - 1) {
            // -1 marks a unit that isClear reports for the ball's current line.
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
                // When the scan found nothing smaller, u is teamSize - 1 and the outer loop ends
                // with besty as the winner.
                rp = u;
                continue;
            }
            rp++;
        }
        return besty;
    }

    /**
     * Measures the unit against the line through the ball holder (or the loose ball) along its
     * heading. The result is the length of the cross product of the offset with that heading,
     * which grows with the unit's sideways distance from the line. It returns -1 when isClear
     * rejects the unit.
     */
    public int distanceScore(byte team, byte unit) {
        int[] selfActor, otherActor, other;
        selfActor = teamRow(team, unit);
        if (ball[9] == 1) {
            other = teamRow(ownerTeam, ownerUnit);
        } else {
            other = ball;
        }
        if (isClear(positionOf(other), headingOf(other), positionOf(selfActor))) {
            return -1;
        }
        otherActor = subtract(positionOf(selfActor), positionOf(other));
        otherActor = cross(otherActor, headingOf(other));
        return vecLength(otherActor);
    }

    /**
     * Appends to the unit's candidate list every point whose packed x and y lie within 65 px of
     * the unit's primary zone point, rows 16 and 17. candidateCount[unit] must be reset first
     * (initRegions does this), or indexes pile up beyond points.length.
     */
    public void collectCandidates(byte team, byte unit) {
        for (int i = 0; i < points.length; i++) {
            if (isNearPoint(team, unit, true, points[i] >> 16, points[i] & 0xffff)) {
                candidates[unit][candidateCount[unit]++] = i;
            }
        }
    }

    /**
     * Frame update for team 1 in attack. It skips out of play, on a locked board, or while the
     * other team holds a time stop; the high nibble of timeStopOwner is the team. decrementTimer
     * and resetTimer bracket the loop, so updateUnit re-picks its points only when goldCount has
     * just hit zero. Starting from 5, that is one call in five.
     */
    public void updateHomeAttack() {
        if (!inPlay) {
            return;
        }
        if (boardLocked) {
            return;
        }
        if (timeStop && timeStopOwner >> 4 != 1) {
            return;
        }
        decrementTimer((byte) 1);
        int range = teamParam((byte) 1, 1);
        byte target = homePassTarget;
        // With no pass target remembered, the nearest free unit chases the loose ball at half
        // speed.
        if (target == -1) {
            target = findNearestFree((byte) 1);
            range >>= 1;
        }
        for (byte unit = 0; unit < homeTeam.length - 1; unit++) {
            if (unit == selectedPlayer) {
                if (hasBall((byte)1, unit)) {
                    // While the selected player holds the ball, its pass target is recomputed each
                    // frame so that a later loose ball is chased by that receiver.
                    homePassTarget = findBlocker((byte)1, unit);
                }
                updatePlayer((byte)1, unit);
            } else if (ball[9] == 0 && unit == target) {
                chaseBallWithSpeed((byte)1, unit, range);
            } else {
                updateUnit((byte)1, unit);
            }
        }
        resetTimer((byte) 1);
    }

    public boolean isOnCell(byte team, byte unit, int x, int y) {
        // Tests whether the unit's position falls inside a 4x4 box centered on (x, y), that is
        // from x-2 to x+2.
        return inRect(teamX(team, unit), teamY(team, unit), x - 2, y - 2, 4, 4);
    }

    public boolean isOnPoint(byte team, byte unit, int index, boolean flip) {
        if (flip && matchPeriod == 1) {
            // In period 1, indexes below 15 map up by 15 and the rest map down by 15, so 9 becomes
            // 24 and 20 becomes 5.
            index = index >= 15 ? index - 15 : index + 15;
        }
        return isOnCell(team, unit, points[index] >> 16, points[index] & 0xffff);
    }

    public boolean checkPoint(byte team, byte unit, int index) {
        return isOnPoint(team, unit, index, true);
    }

    public void moveToPoint(byte team, byte unit, int index, boolean flip) {
        if (flip && matchPeriod == 1) {
            index = index >= 15 ? index - 15 : index + 15;
        }
        int fx = toFixed(points[index] >> 16);
        int fy = toFixed(points[index] & 0xffff);
        // Packed pixel coordinates are converted to fixed point, and z is 0, before the
        // collision-aware move.
        moveWithCollision(team, unit, new int[]{fx, fy, 0});
    }

    public void moveToIndex(byte team, byte unit, int index) {
        moveToPoint(team, unit, index, true);
    }

    /**
     * Moves a unit toward its remembered point in row 14. The choice is refreshed through
     * bestCandidate only when the team's countdown is zero or less. If bestCandidate finds
     * nothing, the old target stays. The point is used unflipped.
     */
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

    public void pushScore(int value) {
        candidateScores[candidateScoreCount++] = value;
    }

    /**
     * Scores each of team 1's candidate points for the unit and returns the point index with the
     * smallest non-zero score, or -1. Team 0 has no lists, so it always gets -1. When the team
     * holds the ball, a point 80 px from the ball scores 80-50 = 30, and one 20 px away scores
     * 60-(-30) = 90. Points at or beyond 50 px therefore win over nearer ones, and a point with
     * another teammate within 50 px scores 0 and is excluded. Otherwise the score is the
     * fixed-point distance plus the number of units on the other team that are not near the point.
     */
    public int bestCandidate(byte team, byte unit) {
        candidateScoreCount = 0;
        int[] list = team == 1 ? candidates[unit] : null;
        int count = team == 1 ? candidateCount[unit] : 0;
        int best = -1;
        for (int k = 0; k < count; k++) {
            int pointIndex = list[k];
            int base = 0;
            int px = toFixed(points[pointIndex] >> 16);
            int py = toFixed(points[pointIndex] & 0xffff);
            int dist = fixedSqrt(fixedMul(px - ball[0], px - ball[0]) + fixedMul(py - ball[1], py - ball[1]));
            int value;
            if (ownerTeam == team) {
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
                value = base + dist + (homeTeam.length - 1 - countNearbyTeam(pointIndex, team == 1 ? (byte) 0 : 1, 50));
            }
            pushScore(value);
        }
        // Pick the smallest non-zero score.
        int j = 0;
        // Uses the same jump scan as findBestSlot: from each non-zero score it skips to the next
        // strictly smaller non-zero score, and a tie keeps the earlier one.
        while (j < candidateScoreCount) {
            if (candidateScores[j] != 0) {
                best = j;
                int m;
                for (m = j + 1; m < candidateScoreCount && (candidateScores[m] == 0 || candidateScores[j] <= candidateScores[m]); ) {
                    m++;
                }
                j = m;
                continue;
            }
            j++;
        }
        if (best != -1) {
            // Converts the winning score position back to a point index through the unit's
            // candidate list.
            best = list[best];
        }
        return best;
    }

    /**
     * Counts the units of team, other than unit and the last row, whose position lies in a square
     * of half-width radius around the point.
     */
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

    /**
     * Like countNearbyRivals but counts every unit of the given team except the last row.
     */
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
        // candidates has four rows, one per non-last unit, and each row and candidateScores are
        // sized to the point count, so no list can overflow.
        points = loadIntArray("/ss");
        candidates = new int[4][points.length];
        candidateCount = new int[4];
        candidateScores = new int[points.length];
    }

    public void computePassReach(byte team) {
        // count is the number of 130 decrements before remaining drops below zero. If the product
        // is 400, the values are 270, 140, 10 and -120, giving count 4. The reach is parameter 11
        // times that count.
        int remaining = fixedMul(teamParam(team, 11), 150);
        int count = 0;
        while (remaining >= 0) {
            remaining -= 130;
            count++;
        }
        if (team == 1) {
            homePassReach = teamParam(team, 11) * count;
        } else {
            awayPassReach = teamParam(team, 11) * count;
        }
    }

    /**
     * Finds the first teammate that can receive a pass. The teammate must not be the unit or be in
     * state 4, must be within the team's pass reach but at least defaultSpeed away, and must be
     * rejected by isClear for the ball's line. The offset is split into its part along the unit's
     * heading and a sideways remainder. Time is counted in countSteps steps, and the receiver
     * covers the remainder at speed parameter 1. If it needs no more steps than the ball, no
     * direction is stored. Otherwise the shortfall times speed must stay within parameter 13, and
     * the pass direction is bent by a clamped remainder. passTargetPoint gets the meeting point.
     */
    public byte findBlocker(byte team, byte unit) {
        int best = -1;
        int teams = teamSize(team);
        int limit = team == 1 ? homePassReach : awayPassReach;
        int[] unitData = teamRow(team, unit);
        for (byte other = 0; other < teams - 1; other++) {
            int[] otherData = teamRow(team, other);
            if (other != unit && otherData[9] != 4) {
                int[] offset = subtract(positionOf(otherData), positionOf(unitData));
                int dist = vecLength(offset);
                if (dist <= limit && dist >= defaultSpeed) {
                    if (!isClear(positionOf(ball), headingOf(ball), positionOf(otherData))) {
                        int[] projected = project(offset, headingOf(unitData));
                        int steps = countSteps(teamParam(team, 11), vecLength(projected));
                        int[] remainder = subtract(offset, projected);
                        int remLen = fixedDiv(vecLength(remainder), teamParam(team, 1));
                        if (remLen <= steps) {
                            if (team == 1) {
                                homePassDirection = null;
                            } else {
                                awayPassDirection = null;
                            }
                            passTargetPoint = add(remainder, positionOf(otherData));
                            return other;
                        }
                        if (fixedMul(remLen - steps, teamParam(team, 1)) <= teamParam(team, 13)) {
                            int[] clamped = clampLength(remainder, fixedMul(steps, teamParam(team, 1)));
                            if (team == 1) {
                                homePassDirection = normalize(subtract(offset, clamped));
                            } else {
                                awayPassDirection = normalize(subtract(offset, clamped));
                            }
                            passTargetPoint = add(clamped, positionOf(otherData));
                            return other;
                        }
                    }
                }
            }
        }
        if (team == 1) {
            homePassDirection = null;
        } else {
            awayPassDirection = null;
        }
        // With no receiver found, both the pass direction and the target point are cleared, and
        // the method returns -1.
        passTargetPoint[1] = 0;
        passTargetPoint[0] = 0;
        return (byte) best;
    }


    /**
     * Simulates a ball that moves remaining each step and loses 130 per step, counting steps in
     * fixed point so the count compares directly with fixedDiv results. For distance 300 and limit
     * 500, travelled becomes 300, 470 and 510, so the result is toFixed(3).
     */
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

    /**
     * Rebuilds the zones. Home regions must load before collectCandidates because candidates are
     * chosen from zone rows 16 and 17. opponentTable is compared by reference, which matches only
     * when it holds these same string literals. hitTable's first entry depends on the period.
     */
    public void initRegions() {
        for (int i = 0; i < 4; i++) {
            candidateCount[i] = 0;
        }
        loadRegions((byte) 0);
        for (byte unit = 0; unit < homeTeam.length - 1; unit++) {
            collectCandidates((byte)1, unit);
        }
        int mode = 1;
        if (opponentTable == "/ftat") {
            mode = 2;
        } else if (opponentTable == "/dtat") {
            mode = 3;
        }
        loadRegions((byte) mode);
        if (matchPeriod != 1) {
            hitTable[0] = toFixed(135);
            hitTable[1] = toFixed(180);
        } else {
            hitTable[0] = toFixed(335);
            hitTable[1] = toFixed(180);
        }
    }

    /**
     * Copies four ints per unit, excluding the last row, into rows 16 to 19. Home zones (mode 0)
     * get their x values mirrored, and every mode is mirrored again in period 1. The data array
     * needs at least four entries per unit.
     */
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
                regions[i][16] = mirrorX(regions[i][16]);
                regions[i][18] = mirrorX(regions[i][18]);
            }
            if (matchPeriod == 1) {
                regions[i][16] = mirrorX(regions[i][16]);
                regions[i][18] = mirrorX(regions[i][18]);
            }
        }
    }

    /**
     * The keeper row's side flag (row 15) picks the half. With flag 1 this is true when the
     * selected player's x is left of midX, and otherwise when it is at or right of midX.
     */
    public boolean isOnTarget(byte team) {
        if (teamValue(team, (byte)4, 15) == 1) {
            if (teamX(team, selectedPlayer) < GameScreen.midX) {
                return true;
            } else {
                return false;
            }
        } else if (teamX(team, selectedPlayer) < GameScreen.midX) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns half the signed distance from midX while the selected player is on the half
     * isOnTarget reports, and 0 otherwise. With flag 0 and x = midX+40 it returns 20. On the
     * negative side the shift rounds down, so -41 gives -21.
     */
    public int bonusSteps(byte team) {
        if (teamValue(team, (byte)4, 15) == 1) {
            if (teamX(team, selectedPlayer) < GameScreen.midX) {
                return (teamX(team, selectedPlayer) - GameScreen.midX) >> 1;
            } else {
                return 0;
            }
        }
        if (teamX(team, selectedPlayer) < GameScreen.midX) {
            return 0;
        } else {
            return (teamX(team, selectedPlayer) - GameScreen.midX) >> 1;
        }
    }

    /**
     * Updates the team not holding the ball; ownerTeam 1 gives team 0, and any other value gives
     * team 1. While its countdown is positive the method only ticks it and calls advance. When the
     * countdown reaches zero the method runs a full pass and resetTimer sets it to 5 again, so
     * from 5 the full pass comes every sixth call.
     */
    public void updateDefendingTeam() {
        if (!inPlay) {
            return;
        }
        if (boardLocked) {
            return;
        }
        byte team = (byte) (ownerTeam == 1 ? 0 : 1);
        byte other = (byte) (team == 1 ? 0 : 1);
        if (timeStop && timeStopOwner >> 4 != team) {
            return;
        }
        if ((team == 1 ? goldCount : attackCount2) > 0) {
            decrementTimer(team);
            advance(team);
            return;
        }
        byte chosen = -1;
        for (byte unit = 0; unit < homeTeam.length - 1; unit++) {
            if (team == 1 && unit == selectedPlayer) {
                updatePlayer(team, unit);
            } else {
                if (teamState(team, unit) == 7 || teamState(team, unit) == 8) {
                    updatePlayer(team, unit);
                } else {
                    int[] unitData = teamRow(team, unit);
                    // The nearest free unit presses both ball and holder when the holding side is
                    // on the half isOnTarget reports, unless the keeper holds. Team 1 runs one
                    // step slower.
                    if (isOnTarget(ownerTeam) && findNearestFree(team) == unit && ownerUnit != 4) {
                        int steps = teamParam(team, 1);
                        if (team == 1) {
                            steps--;
                        }
                        chaseBallWithSpeed(team, unit, steps);
                        chaseOwner(team, unit);
                        chosen = unit;
                    } else if (isNearPoint(team, unit, false, ballX(), ballY())) {
                        if (ball[9] == 1 && ownerUnit != 4) {
                            chaseOwner(team, unit);
                            chosen = unit;
                        } else if (ball[9] == 0) {
                            int steps = teamParam(team, 1);
                            if (team == 1) {
                                steps--;
                            }
                            chaseBallWithSpeed(team, unit, steps);
                            chosen = unit;
                        }
                    } else {
                        // A unit with nothing to do returns to its secondary zone point, shifted
                        // by the same bonus.
                        moveWithCollision(team, unit, new int[]{unitData[18] + bonusSteps(team), unitData[19], 0});
                    }
                }
            }
        }
        // If no unit took the ball while ballHoldFlag is 0, the nearest free unit still chases it,
        // and so does the other team's nearest free unit.
        if (ballHoldFlag() == 0 && chosen == -1) {
            chaseBallWithSpeed(team, findNearestFree(team), teamParam(team, 1));
        }
        if (ballHoldFlag() == 0) {
            chaseBallWithSpeed(other, findNearestFree(other), teamParam(other, 1));
        }
        resetTimer(team);
    }

    /**
     * Handles the ticks between full passes. Team 1 moves at half speed, and when the ball is
     * loose and no pass target is remembered, team 1's chaser runs at a quarter. Team 0's holder
     * is not updated here, which leaves it to the planners.
     */
    public void advance(byte team) {
        if (timeStop && timeStopOwner >> 4 != team) {
            return;
        }
        int range = teamParam(team, 1);
        if (team == 1) {
            range >>= 1;
        }
        byte chosen = -1;
        int teams = teamSize(team);
        if (ball[9] == 0) {
            chosen = (team == 1) ? homePassTarget : awayPassTarget;
            if (chosen == -1) {
                chosen = findNearestFree(team);
                if (team == 1) {
                    range >>= 1;
                }
            }
        }
        for (byte unit = 0; unit < teams - 1; unit++) {
            if (teamState(team, unit) == 7 || teamState(team, unit) == 8) {
                updatePlayer(team, unit);
            } else if (hasBall(team, unit)) {
                if (team == 1) {
                    updatePlayer(team, unit);
                }
            } else if (ball[9] == 0 && unit == chosen) {
                chaseBallWithSpeed(team, unit, range);
            } else {
                updatePlayer(team, unit);
            }
        }
    }

    /**
     * The counters never go below 0, so a counter that is already 0 stays 0 until resetTimer
     * refills it.
     */
    public void decrementTimer(byte team) {
        if (team == 1) {
            if (goldCount > 0) {
                goldCount--;
            }
        } else if (attackCount2 > 0) {
            attackCount2--;
        }
    }

    /**
     * Refills to 5 only a counter that has run out, so a call on a running countdown leaves it
     * untouched.
     */
    public void resetTimer(byte team) {
        if (team == 1) {
            if (goldCount <= 0) {
                goldCount = 5;
            }
        } else if (attackCount2 <= 0) {
            attackCount2 = 5;
        }
    }

    /**
     * primary selects zone point rows 16/17, and otherwise rows 18/19 with x shifted by
     * bonusSteps. The test is Euclidean, so a point is near when its squared distance is at most
     * 65*65 = 4225 px².
     */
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

    /**
     * Keeper decisions for one team. A keeper holding the ball and not in state 3, 4 or 5 either
     * walks team 0's keeper back to the goal-center y, facing the field at double step, or
     * distributes. While countdown is non-negative it waits: team 1 picks its receiver with
     * findBestSlot, and the method returns early after any updateKeeper. Once countdown is
     * negative it passes to a random unit 1 to 3. Without the ball, the keeper repositions when
     * the ball is out of range, and otherwise dives, saves or holds.
     */
    public void think(byte team) {
        if (boardLocked) {
            return;
        }
        int away = ballY();
        int home = ballX();
        if (hasBall(team, (byte)4)) {
            if (teamValue(team, (byte)4, 9) != 3 && teamValue(team, (byte)4, 9) != 5 && teamValue(team, (byte)4, 9) != 4) {
                if (team != 1 && teamValue(team, (byte)4, 1) != toFixed(goalCenterY)) {
                    int[] is = new int[3];
                    is[1] = toFixed(goalCenterY);
                    if (teamValue(team, (byte)4, 15) == 1) {
                        is[0] = toFixed(leftGoalX);
                        teamRow(team, (byte)4)[6] = toFixed(1);
                        teamRow(team, (byte)4)[7] = 0;
                    } else {
                        is[0] = toFixed(rightGoalX);
                        teamRow(team, (byte)4)[6] = toFixed(-1);
                        teamRow(team, (byte)4)[7] = 0;
                    }
                    pathTo(teamRow(team, (byte)4), is);
                    steer(team, (byte)4, add(lastPath, lastPath));
                } else {
                    if (countdown >= 0L) {
                        if (team == 1) {
                            homePassTarget = findBestSlot(team);
                            updateKeeper(team);
                        } else if (teamRow(team, (byte)4)[9] == 5) {
                            updateKeeper(team);
                        }
                        return;
                    } else {
                        passBallTo(team, (byte)(Math.abs(random.nextInt() % 3) + 1));
                    }
                }
            }
        } else if (!isInRange(team, home, away)) {
            moveToTarget(team);
        } else {
            int reach = 12;
            if (ownerUnit != 4) {
                // When the ball is moving or more than 12 px from the keeper's y, a still ball
                // sends the keeper to reposition and a moving one triggers turnAway. A held or
                // level ball makes the keeper step forward with forceRetreat set.
                if (ballHoldFlag() != 1 && (fromFixed(ball[3]) != 0 || fromFixed(ball[4]) != 0 || !isBetween(ballY(), teamY(team, (byte) 4) + reach, teamY(team, (byte) 4) - reach))) {
                    if (fromFixed(ball[3]) == 0 && fromFixed(ball[4]) == 0) {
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
        updateKeeper(team);
    }

    /**
     * On a successful parameter-15 roll, or with the ball near the goal mouth, the keeper faces
     * the ball. Otherwise it takes a diagonal heading, with x set by its side flag and y chosen at
     * random. keepFacing is passed as the roll's inverse so that applyMove does not overwrite the
     * random heading.
     */
    public void turnAway(byte team) {
        boolean chanceHit = chance(teamParam(team, 15));
        if (chanceHit || isBallNearGoalMouth(team)) {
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

    /**
     * Targets the goal line for the keeper's side, with y clamped to goalCenterY ± goalHalfWidth.
     * The heading is set to face the field, and after a penalty the keeper steers double the path
     * step.
     */
    public void moveToTarget(byte team) {
        int away = ballY();
        int[] target = new int[3];
        if (away < goalCenterY - goalHalfWidth) {
            target[1] = toFixed(goalCenterY - goalHalfWidth);
        } else if (away > goalCenterY + goalHalfWidth) {
            target[1] = toFixed(goalCenterY + goalHalfWidth);
        } else {
            target[1] = toFixed(goalCenterY);
        }
        if (teamRow(team, (byte)4)[15] == 1) {
            target[0] = toFixed(leftGoalX);
            teamRow(team, (byte)4)[6] = toFixed(1);
            teamRow(team, (byte)4)[7] = 0;
        } else {
            target[0] = toFixed(rightGoalX);
            teamRow(team, (byte)4)[6] = toFixed(-1);
            teamRow(team, (byte)4)[7] = 0;
        }
        pathTo(teamRow(team, (byte)4), target);
        if (penaltyKicked) {
            steer(team, (byte)4, add(lastPath, lastPath));
        } else {
            steer(team, (byte)4, lastPath);
        }
    }

    public void applyStep(byte team, boolean flag) {
        applyMove(team, flag, false);
    }

    /**
     * Sets each heading component's sign toward the ball. A zero difference counts as negative.
     */
    public void faceTarget(byte team) {
        int[] unitData = teamRow(team, (byte)4);
        int[] diff = subtract(positionOf(ball), positionOf(unitData));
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

    /**
     * Snaps the keeper's position next to the ball. Packed offset parameter 18 is used when the
     * ball lies below, with the keeper above it. Otherwise parameter 16 places the keeper below,
     * using half its x offset.
     */
    public void aimAtTarget(byte team) {
        faceTarget(team);
        int[] unitData = teamRow(team, (byte)4);
        if (unitData[7] == 181) {
            int x = teamParam(team, 18) >> 16;
            int y = teamParam(team, 18) & 0xffff;
            unitData[1] = ball[1] - toFixed(y);
            if (unitData[6] > 0) {
                unitData[0] = ball[0] - toFixed(x);
            } else {
                unitData[0] = ball[0] + toFixed(x);
            }
        } else {
            int x = teamParam(team, 16) >> 16;
            int y = teamParam(team, 16) & 0xffff;
            unitData[1] = ball[1] + toFixed(y);
            if (unitData[6] == 181) {
                unitData[0] = ball[0] - toFixed(x >> 1);
            } else {
                unitData[0] = ball[0] + toFixed(x >> 1);
            }
        }
    }

    /**
     * Returns at once when the keeper is in state 5 or row 12 is non-zero. The keeper simply takes
     * the ball when its own team holds it, or when the ball is near the goal mouth unless the move
     * is unforced and the other side holds it. Any other case starts a state-5 dive with row 11
     * set to half of parameter 10. A forced dive or own-team ball snaps the keeper to the ball,
     * knocks down any holder and takes the ball; otherwise the keeper only faces the ball.
     */
    public void applyMove(byte team, boolean flag, boolean keepFacing) {
        byte state = teamState(team, (byte)4);
        int[] unitData = teamRow(team, (byte)4);
        if (state == 5 || teamRow(team, (byte)4)[12] != 0) {
            return;
        }
        if (ball[9] == 1 && ownerTeam == team) {
            takeBall(team, (byte)4);
        } else if (isBallNearGoalMouth(team)) {
            if (!flag && ownerTeam != team) {
                return;
            }
            takeBall(team, (byte)4);
        } else {
            unitData[9] = 5;
            unitData[10] = 0;
            unitData[11] = teamParam(team, 10) >> 1;
            if (flag || ownerTeam == team) {
                aimAtTarget(team);
                if (ball[9] == 1) {
                    knockDown(ownerTeam, ownerUnit, team);
                }
                takeBall(team, (byte)4);
            } else {
                if (!keepFacing) {
                    faceTarget(team);
                }
            }
        }
    }

  /**
   * Sets the unit's heading to the unit vector toward the attacking target x. The target y is 12
   * px inside the touchline on the unit's side of goalCenterY.
   */
  public void aimAt(byte teamIndex, byte unitIndex){
    int[] row = teamRow(teamIndex, unitIndex);
    int aimY  = ((teamY(teamIndex, unitIndex) > goalCenterY) ? GameScreen.pitchBottom - 12 : GameScreen.pitchTop + 12);
    int dx = toFixed((teamRow(teamIndex, (byte) 4)[15] == 1 ? GameScreen.homeTargetX : GameScreen.awayTargetX) - teamX(teamIndex, unitIndex));
    int dy = toFixed(aimY - teamY(teamIndex, unitIndex));
    int length = fixedSqrt(fixedMul(dx, dx) + fixedMul(dy, dy));
    row[6] = fixedDiv(dx, length);
    row[7] = fixedDiv(dy, length);
  }

  // Logic for choosing which tactic to perform.
  public void planTactics()
  {
    // Team 0's planning entry. It stops when out of play, when a goal is scored, or when a time
    // stop belongs to team 1.
    if(!inPlay) return;

    if(ballInGoal) return;
    if(timeStop && timeStopOwner >> 4 != 0) return;
    decide();
  }

  /**
   * Uses the keeper row's side flag to tell which attack line the unit must be past: beyond
   * homeAttackLine with flag 1, before awayAttackLine otherwise.
   */
  public boolean isAhead(byte teamIndex, byte dsty){
    int[] row = teamRow(teamIndex, (byte) 4);
    int iVal = row[15];
    if(iVal == 1){
      return teamX(teamIndex, dsty) > GameScreen.homeAttackLine;
    }
    return teamX(teamIndex, dsty) < GameScreen.awayAttackLine;
  }

  /**
   * Reports whether unitA is further along x than unitB in the direction the side flag selects.
   */
  public boolean isCloser(byte teamIndex, byte unitA, byte unitB){
    int iVal = teamRow(teamIndex, (byte) 4)[15];
    if(iVal == 1)
      return teamX(teamIndex, unitA) > teamX(teamIndex, unitB);
    return teamX(teamIndex, unitA) < teamX(teamIndex, unitB);
  }

  /**
   * Points the unit's heading at teammate o as a unit vector built with fixed-point sqrt and
   * divide.
   */
  public void steerTowards(byte teamIndex, byte unitIndex, byte o){
    int[] row = teamRow(teamIndex, unitIndex);
    int dx = toFixed(teamX(teamIndex, o) - teamX(teamIndex, unitIndex));
    int dy = toFixed(teamY(teamIndex, o) - teamY(teamIndex, unitIndex));
    int length = fixedSqrt(fixedMul(dx, dx) + fixedMul(dy, dy));
    row[6] = fixedDiv(dx, length);
    row[7] = fixedDiv(dy, length);
  }

  /**
   * Until the unit stands within 2 px of the (period-flipped) point it keeps moving there; once
   * there it aims at goal and kicks.
   */
  public void moveTo(byte teamIndex, byte unitIndex, int pointIndex){
    // Do we move there?
    boolean there = checkPoint(teamIndex, unitIndex, pointIndex);
    if(!there) moveToIndex(teamIndex, unitIndex, pointIndex);
    else {
      aimAt(teamIndex, unitIndex);
      kickBall(teamIndex, unitIndex);
    }
  }

  /**
   * Once at the point, the unit turns toward ownerUnit, the current holder, ready to receive.
   */
  public void moveOrFallBack(byte teamIndex, byte unitIndex, int pointIndex){
    boolean there = checkPoint(teamIndex, unitIndex, pointIndex);
    if(!there) moveToIndex(teamIndex, unitIndex, pointIndex);
    else {
      steerTowards(teamIndex, unitIndex, ownerUnit);
    }
  }

  /**
   * Once at the point, the holder faces the receiver and shoots. Recording the receiver as the
   * pass target makes decide and advance send it after the loose ball.
   */
  public void moveAndRemember(byte teamIndex, byte unitIndex, byte target, int pointIndex){
    boolean there = checkPoint(teamIndex, unitIndex, pointIndex);
    if(!there) moveToIndex(teamIndex, unitIndex, pointIndex);
    else {
      steerTowards(teamIndex, unitIndex, target);
      if (teamIndex == 1) {
        homePassTarget = target;
      } else {
        awayPassTarget = target;
      }
      shootBall(teamIndex, unitIndex);
    }
  }

  /**
   * Compares team 1's selected player against the segment between team 0 units teamA and playerA.
   * The path counts as clear when that player lies outside the segment's bounding box. Inside the
   * box, it is clear only when both interpolated offsets exceed playerWidth.
   */
  public boolean isPathClear(byte teamA, byte playerA){
    int oX = teamX((byte) 1, selectedPlayer);
    int oY = teamY((byte) 1, selectedPlayer);
    int tX = teamX((byte) 0, teamA);
    int tY = teamY((byte) 0, teamA);
    int oX2 = teamX((byte) 0, playerA);
    int oY2 = teamY((byte) 0, playerA);

    if ((isBetween(oX, tX, oX2))
            && (isBetween(oY, tY, oY2)))
    {
      int lineX = interpolate(tX, tY, oX2, oY2, oY);
      int lineY = interpolate( tY, tX, oY2, oX2, oX);
      if (Math.abs(lineX - oX) > playerWidth((byte) 1)
              && Math.abs(lineY - oY) > playerWidth((byte) 1))
      {
        return true;
      }
      else return false;
    } else return true;
  }

  /**
   * With the ball held: while the special power-up is active the simple plan runs, and a holder
   * past the attack line aims and kicks. Otherwise computerPlan picks plan 0, 1 or 2, and plan 3
   * or any other value does nothing. With the ball loose, the power-up's unit (the low nibble of
   * timeStopOwner) or the remembered pass target chases it.
   */
  public void decide(){
    if(ball[9] == 1){
      if (awayPowerUp[0] == 1 && awayPowerUp[1] == 3) {
        planSimple();
      } else if (isAhead((byte) 0, ownerUnit)) {
        aimAt((byte) 0, ownerUnit);
        kickBall((byte) 0, ownerUnit);
      } else if (computerPlan == 0) {
        planOpening();
      } else if (computerPlan == 1) {
        planMidgame();
      } else if (computerPlan == 2) {
        planAttack();
      } else if (computerPlan == 3) {
      }
    } else {
      if(awayPowerUp[0] == 1 && awayPowerUp[1] == 3){
        chaseBall((byte) 0, (byte) (timeStopOwner & 0xf));
        return;
      }
      if(awayPassTarget != -1){
        chaseBall((byte) 0, awayPassTarget);
        return;
      }
    }
  }

  /**
   * Each branch scripts one holder. The keeper clears to unit 2 if the path past team 1's selected
   * player is clear, and to unit 3 if not. The other units head to fixed point indexes.
   */
  public void planOpening(){
    if(hasBall((byte) 0, (byte) 4)){
      if(isPathClear((byte) 4, (byte) 2)){
        keeperClearance((byte) 2);
      } else {
        keeperClearance((byte) 3);
      }

      moveToIndex((byte) 0, (byte) 0, 9);
      moveToIndex((byte) 0, (byte) 1, 6);
      moveToIndex((byte) 0, (byte) 2, 24);
      moveToIndex((byte) 0, (byte) 3, 16);
    } else if(hasBall((byte) 0, (byte) 0)){
      moveTo((byte) 0, ownerUnit, 9);
      moveToIndex((byte) 0, (byte) 1, 4);
      moveToIndex((byte) 0, (byte) 2, 29);
      moveToIndex((byte) 0, (byte) 3, 21);
    } else if(hasBall((byte) 0, (byte) 1)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 0, 6);
      moveOrFallBack((byte) 0, (byte) 0, 8);
      moveToIndex((byte) 0, (byte) 2, 23);
      moveToIndex((byte) 0, (byte) 3, 18);
    } else if(hasBall((byte) 0, (byte) 2)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 0, 29);
      moveOrFallBack((byte) 0, (byte) 0, 12);
      moveToIndex((byte) 0, (byte) 1, 6);
      moveToIndex((byte) 0, (byte) 3, 18);
    } else if(hasBall((byte) 0, (byte) 3)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 2, 19);
      moveOrFallBack((byte) 0, (byte) 1, 6);
      moveOrFallBack((byte) 0, (byte) 0, 8);
      moveToIndex((byte) 0, (byte) 2, 23);
    }
  }

  /**
   * Same shape as planOpening with different points. Unit 1 runs to point 2 and kicks, and units 0
   * and 3 pass to 1 and 0 once in place.
   */
  public void planMidgame(){
    if(hasBall((byte) 0, (byte) 4)){
      if(isPathClear((byte) 4, (byte) 2)){
        keeperClearance((byte) 2);
      } else {
        keeperClearance((byte) 3);
      }

      moveToIndex((byte) 0, (byte) 0, 8);
      moveToIndex((byte) 0, (byte) 1, 3);
      moveToIndex((byte) 0, (byte) 2, 25);
      moveToIndex((byte) 0, (byte) 3, 19);
    } else if(hasBall((byte) 0, (byte) 0)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 1, 8);
      moveOrFallBack((byte) 0, (byte) 1, 4);
      moveToIndex((byte) 0, (byte) 2, 27);
      moveToIndex((byte) 0, (byte) 3, 19);
    } else if(hasBall((byte) 0, (byte) 1)){
      moveTo((byte) 0, ownerUnit, 2);
      moveToIndex((byte) 0, (byte) 0, 9);
      moveToIndex((byte) 0, (byte) 2, 29);
      moveToIndex((byte) 0, (byte) 3, 21);
    } else if(hasBall((byte) 0, (byte) 2)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 0, 29);
      moveOrFallBack((byte) 0, (byte) 0, 12);
      moveToIndex((byte) 0, (byte) 1, 6);
      moveToIndex((byte) 0, (byte) 3, 18);
    } else if(hasBall((byte) 0, (byte) 3)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 0, 18);
      moveOrFallBack((byte) 0, (byte) 1, 3);
      moveToIndex((byte) 0, (byte) 0, 9);
      moveToIndex((byte) 0, (byte) 2, 23);
    }
  }

  /**
   * While the special power-up is active, the keeper clears to the power-up's unit and unit 0
   * drops to point 19. Any other holder runs to point 11 and kicks.
   */
  public void planSimple(){
    if(hasBall((byte) 0, (byte) 4)){
      keeperClearance((byte) (timeStopOwner & 0xf));
      moveToIndex((byte) 0, (byte) 0, 19);
    } else {
      moveTo((byte) 0, ownerUnit, 11);
    }
  }

  /**
   * The keeper tries unit 2, then 3, then 1 as its clearance target. Units 0 and 1 kick for
   * themselves when they are further upfield than unit 2, and otherwise pass to it.
   */
  public void planAttack(){
    if(hasBall((byte) 0, (byte) 4)){
      if(isPathClear((byte) 4, (byte) 2)){
        keeperClearance((byte) 2);
      } else if(isPathClear((byte) 4, (byte) 3)){
        keeperClearance((byte) 3);
      } else {
        keeperClearance((byte) 1);
      }

      moveToIndex((byte) 0, (byte) 0, 8);
      moveToIndex((byte) 0, (byte) 1, 25);
      moveToIndex((byte) 0, (byte) 2, 19);
      moveToIndex((byte) 0, (byte) 3, 22);
    } else if(hasBall((byte) 0, (byte) 0)){
      if(isCloser((byte) 0, (byte) 0, (byte) 2)){
        moveTo((byte) 0, ownerUnit, 4);
        moveToIndex((byte) 0, (byte) 2, 2);
        moveToIndex((byte) 0, (byte) 1, 12);
        moveToIndex((byte) 0, (byte) 3, 21);
      } else {
        moveAndRemember((byte) 0, ownerUnit, (byte) 2, 6);
        moveOrFallBack((byte) 0, (byte) 2, 2);
        moveToIndex((byte) 0, (byte) 1, 12);
        moveToIndex((byte) 0, (byte) 3, 21);
      }
    } else if(hasBall((byte) 0, (byte) 1)){
      if(isCloser((byte) 0, (byte) 1, (byte) 2)){
        moveTo((byte) 0, ownerUnit, 12);
        moveToIndex((byte) 0, (byte) 2, 4);
        moveToIndex((byte) 0, (byte) 0, 10);
        moveToIndex((byte) 0, (byte) 3, 21);
      } else {
        moveAndRemember((byte) 0, ownerUnit, (byte) 2, 8);
        moveOrFallBack((byte) 0, (byte) 2, 4);
        moveToIndex((byte) 0, (byte) 0, 10);
        moveToIndex((byte) 0, (byte) 3, 21);
      }
    } else if(hasBall((byte) 0, (byte) 2)){
      moveTo((byte) 0, ownerUnit, 2);
      moveToIndex((byte) 0, (byte) 0, 10);
      moveToIndex((byte) 0, (byte) 1, 12);
      moveToIndex((byte) 0, (byte) 3, 21);
    } else if(hasBall((byte) 0, (byte) 3)){
      moveAndRemember((byte) 0, ownerUnit, (byte) 2, 18);
      moveOrFallBack((byte) 0, (byte) 2, 2);
      moveToIndex((byte) 0, (byte) 0, 10);
      moveToIndex((byte) 0, (byte) 1, 12);
    }
  }

  /**
   * True only with away power-ups left, canUsePowerUp allowing the slot, level 3, and canFire
   * agreeing.
   */
  public boolean shouldShoot(byte unitIndex){
    if(awayPowerUps <= 0) return false;
    boolean b = canUsePowerUp((byte) 0, unitIndex);
    if(!b) return b;
    if(currentLevel == 3) return canFire(unitIndex);
    else return false;
  }

  public boolean isOutOfRange(){
    // The ball counts as out of range unless its x is strictly within 60 px of midX, so x =
    // midX+60 is out.
    return !(ballX() > GameScreen.midX - 60 && ballX() < GameScreen.midX + 60);
  }

  /**
   * When team 1 owns the ball, the unit must also have the ball within 65 px of its secondary zone
   * point while the ball is held.
   */
  public boolean canFire(byte unitIndex){
    if(!isOutOfRange()) return false;
    if(ownerTeam == 1){
      boolean b = isNearPoint((byte) 0, unitIndex, false, ballX(), ballY());

      if(!b) return b;
      if(ball[9] == 1) return true;
      return false;
    }
    return true;
  }
}
