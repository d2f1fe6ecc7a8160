/*
 * Moves the players of both teams on each tick, resolves contact between them, hands the ball over
 * on tackles, catches and saves, kicks, shoots and passes, and picks each sprite's animation
 * frame. updatePlayer is the usual per-unit step: it runs the state timers, then computeMoves adds
 * the velocity, applies the time-stop slowdown and bonus pickup, and pushes the route out of other
 * units through refineRoute before clampToPitch keeps it on the slanted pitch. The steering
 * helpers first fill the shared lastPath through a collision or interception call, then steer
 * along it and call updatePlayer. Each unit is an int row read through teamRow: indices 0 and 1
 * get the new position, 3 and 4 the velocity, 6 and 7 the heading, 9 a state code, 11 a state
 * timer, 12 a cooldown and 20 the animation delay. Possession lives in ownerTeam and ownerUnit
 * together with ball[9], and every kick or shot takes its kicker from that owner.
 */
package unnamed;

import com.anino.framework.GameFrameworkMIDlet;

// The players: moving, colliding, tackling, kicking and passing, the keepers, and their
// animations.
public abstract class PlayerMoves extends BallPhysics
{
    public PlayerMoves(GameFrameworkMIDlet midlet)
    {
        super(midlet);
    }

    public abstract void handleMatchInput();
    public abstract void activatePowerUp(byte team, byte slot, byte type);

    /**
     * Checks one candidate position against every slot of team2, including its last, and returns
     * it pushed clear of them. sum is the two half-sizes added together, so units overlap when
     * their centres are closer than sum. Example: with sum 20 and a unit 15 away, the route moves
     * outward along the separating vector, limited by clampLength to 5. A mover in state 3 is not
     * pushed off field players; it knocks them down and takes the ball if they hold it.
     */
    public int[] refineRoute(byte team, byte unit, byte team2, int[] route) {
        int sum = (teamParam(team, 3) >> 1) + (teamParam(team2, 3) >> 1), length2 = teamSize(team2), t, l;
        byte e;
        int[] vector;
        l = teamValue(team, unit, 9);
        // push the route away from every overlapping unit of team2
        for (e = 0; e < length2; e++) {
            // A unit is never tested against itself; when team2 is another team every unit is
            // tested.
            if (team != team2 || unit != e) {
                vector = subtract(route, positionOf(teamRow(team2, e)));
                t = vecLength(vector);
                if (t < sum) {
                    // The keeper slot 4 always pushes, even against a sliding tackle.
                    if (l != 3 || e == 4) {
                        route = add(route, clampLength(vector, sum - t));
                    } else {
                        // A value of zero or less in index 2 is the failed-tackle mark set by
                        // chaseOwner; for any team but 1 it ends the slide by zeroing the timer,
                        // and nobody is knocked down.
                        if (teamValue(team, unit, 2) <= 0 && team != 1) {
                            teamRow(team, unit)[11] = 0;
                        }
                        else {
                            // Units already down (4) or sliding (3) are not knocked down again.
                            if (teamValue(team2, e, 9) != 4 && teamValue(team2, e, 9) != 3) {
                            	knockDown(team2, e, team);
                            }
                            if (hasBall(team2, e)) {
                            	takeBall(team, unit);
                            }
                        }
                    }
                }
            }
        }
        return route;
    }

    /**
     * Returns where the unit would stand after this tick, not yet clamped to the pitch;
     * updatePlayer does the clamping and stores the result.
     */
    public int[] computeMoves(byte team, byte unit) {
        int teamsize;
        int[] base, route;
        teamsize = (teamParam(team, 3) >> 1) + (teamParam((byte) 1, 3) >> 1);
        base = teamRow(team, unit);
        route = velocityOf(base);
        // The high nibble of timeStopOwner holds the team that started the time stop; every other
        // team loses timeStopSlowdown whole units of speed, never dropping below zero.
        if ((timeStopOwner >> 4) != team && timeStop) {
            route = clampLength(route, toFixed(Math.max(0, fromFixed(vecLength(route)) - timeStopSlowdown)));
        }
        route = add(positionOf(base), route);
        // Only team 1's selected player collects the bonus, by standing within 10 units of bonusX
        // and bonusY on both axes; bonusPending is cleared so it triggers once.
        if (bonusPending) {
            if (team == 1 && unit == selectedPlayer) {
                if (isBetween(teamX(team, unit), bonusX - 10, bonusX + 10) && isBetween(teamY(team, unit), bonusY - 10, bonusY + 10)) {
                    bonusReady = true;
                    bonusLocked = true;
                    bonusPending = false;
                    bonusStartMs = System.currentTimeMillis();
                    activatePowerUp((byte) 1, selectedPlayer, (byte) 3);
                }
            }
        }
        // Team 1 is resolved first and team 0 second, so a push away from team 0 can move the
        // route back toward a team 1 unit.
        route = refineRoute(team, unit, (byte) 1, route);
        route = refineRoute(team, unit, (byte) 0, route);
        return route;
    }

    /**
     * Gives the ball to the unit, except that a keeper (slot 4) first rolls a save. The roll is
     * the current milliseconds modulo 100, between 0 and 99. Example with team param 15 at 5:
     * below 10 the keeper misses and nothing changes, 10 to 49 is a catch, and 50 to 99 deflects
     * the ball along the keeper's x unless it is already in the goal. forceSave turns the next
     * roll into a catch once.
     */
    public void takeBall(byte team, byte unit) {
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
                if (!ballInGoal) {
                    deflected = true;
                    deflectX = teamX(team, (byte) 4);
                    updateBall();
                    return;
                }
                // With the ball already in the goal the deflection is skipped and the keeper takes
                // it like a catch.
                countdown = 5000L;
                break;
            case 1: return;
            case 2: countdown = 5000L; break;
            default: break;
            }
        }
        penaltyKicked = false;
        // State tied to the old possession is reset only when the ball changes team, so passes
        // within a team keep the attack timer running.
        if (ownerTeam != team) {
            attackTimer = 0;
            attackStep = 0;
            if (team == 0) {
                if (unit == 4) {
                    heldFacing = facing;
                }
                // random.nextInt() can be negative, so the remainder is made positive to pick a
                // plan from 0 to 2.
                computerPlan = Math.abs((random.nextInt() % 3));
                resetTargets();
            }
        }
        ownerTeam = team;
        ownerUnit = unit;
        // ball[9] set to 1 marks the ball as held; the kick and shot methods clear it again.
        ball[9] = 1;
        if (team == 1) {
            setSelectedUnit(ownerUnit);
        }
        // When team 0 wins the ball and team 1's selection is not the unit nearest the ball, the
        // screen margins are set and handleMatchInput is run.
        if (team == 0) {
            if (selectedPlayer != findNearestUnit((byte) 1))
            {
                screen.marginX = 48;
                screen.marginY = 48;
                handleMatchInput();
            }
        }
        // Clearing both pass targets keeps an earlier pass from steering the next kick.
        awayPassTarget = -1;
        homePassTarget = -1;
        updateBall();
    }

    /**
     * Returns the field player of the team nearest the ball, or -1 when every one is down (state
     * 4) or holds the ball. The last slot, the keeper, is never scanned. Squared distances are
     * compared, and the inner loop jumps straight to the next available unit that is strictly
     * closer, so ties keep the lower slot. Example: distances 50, 80, 30 give best 0, slot 1 is
     * skipped, then slot 2 becomes best.
     */
    public byte findNearestUnit(byte team) {
        int e, dCur;
        byte i, next, best;
        best = -1;
        e = teamSize(team);
        i = 0;
        while (i < e - 1) {
            if (teamValue(team, i, 9) != 4 && !hasBall(team, i)) {
                dCur = ((teamX(team, i) - ballX()) * (teamX(team, i) - ballX()) +
                        (teamY(team, i) - ballY()) * (teamY(team, i) - ballY()));
                // A square sum is not negative unless the int overflows, so every available unit
                // normally passes this test.
                if (dCur >= 0) {
                    best = i;
                    // skip to the next available unit that is closer
                    for (next = (byte) (i + 1); next < e - 1 && (teamValue(team, next, 9) == 4 || hasBall(team, next)
                            || dCur <= (teamX(team, next) - ballX()) * (teamX(team, next) - ballX())
                            + (teamY(team, next) - ballY()) * (teamY(team, next) - ballY())); next++) {
                    }
                    i = next;
                }
                continue;
            }
            i++;
        }
        return best;
    }

    /**
     * Same scan as findNearestUnit, but for team 1 the currently selected player is also excluded
     * so a different unit can be picked.
     */
    public byte findNearestFree(byte team) {
        int e, dCur;
        byte i, next, best;
        best = -1;
        e = teamSize(team);
        i = 0;
        while (i < e - 1) {
            if (teamValue(team, i, 9) != 4 &&
                    (team != 1 || selectedPlayer != i) && !hasBall(team, i)) {
                dCur = ((teamX(team, i) - ballX()) * (teamX(team, i) - ballX()) +
                        (teamY(team, i) - ballY()) * (teamY(team, i) - ballY()));
                if (dCur >= 0) {
                    best = i;
                    // skip to the next available unit that is closer
                    for (next = (byte) (i + 1); next < e - 1 && (teamValue(team, next, 9) == 4 || team == 1 && selectedPlayer == next
                            || hasBall(team, next)
                            || dCur <= (teamX(team, next) - ballX()) * (teamX(team, next) - ballX())
                            + (teamY(team, next) - ballY()) * (teamY(team, next) - ballY())); next++) {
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
        // With no free candidate, slot 0 is chosen.
        byte e = findNearestFree((byte) 1);
        if (e == -1) {
            e = 0;
        }
        setSelectedUnit(e);
    }

    /**
     * Moves player control to another team 1 slot; -1 and the slot already selected are ignored.
     * While homePowerUp[0] is 1 the power-up held in index 21 moves to the new player. Both the
     * old and the new player get an empty input, which steers each against its own velocity to
     * brake.
     */
    public void setSelectedUnit(byte newIndex) {
        if (newIndex != -1 && selectedPlayer != newIndex) {
            if (homeTeam[selectedPlayer][21] != 0 &&
                    homePowerUp[0] == 1) {
                homeTeam[newIndex][21] = homeTeam[selectedPlayer][21];
                homeTeam[selectedPlayer][21] = 0;
            }
            applyInput((byte) 1, selectedPlayer, (byte) 0);
            selectedPlayer = newIndex;
            applyInput((byte) 1, selectedPlayer, (byte) 0);
        }
    }

    /**
     * Drives a unit at the ball holder. A team 0 unit within 25 units tackles when its cooldown in
     * index 12 is zero and otherwise waits; every other case steers toward the holder. Index 2
     * records the outcome for refineRoute: -1 when chance fails outside a time stop, which also
     * starts the cooldown from team param 9, and 1 otherwise. It is set even when tackle declines
     * to start a slide.
     */
    public void chaseOwner(byte team, byte unit) {
        int[] owner = teamRow(ownerTeam, ownerUnit);
        int[] self = teamRow(team, unit);
        if (team == 0 && vecLength(subtract(positionOf(self), positionOf(owner))) < toFixed(25)) {
            if (self[12] == 0) {
                tackle(team, unit);
                if (!chance(teamParam(team, 14)) && !timeStop) {
                    self[2] = -1;
                    self[12] = teamParam(team, 9);
                } else {
                    self[2] = 1;
                }
            }
        } else {
            moveTowardsPlayer(team, unit, ownerTeam, ownerUnit);
        }
    }

    // a sliding tackle that reaches the man on the ball knocks him down and wins it
    public void checkTackles(byte team) {
        // The collision must be found within 12 units of the owner's team, and since findCollision
        // stops at the first unit in slot order, a nearer teammate of the owner with a lower slot
        // blocks the steal. findCollision also overwrites lastPath.
        for (byte unit = 0; unit < teamSize(team) - 1; unit++) {
            if (ballHoldFlag() == 1 && ownerTeam != team && teamState(team, unit) == 3
                    && findCollision(team, unit, ownerTeam, toFixed(12)) && lastCollision == (ownerTeam << 4 | ownerUnit)) {
                knockDown(ownerTeam, ownerUnit, team);
                takeBall(team, unit);
            }
        }
    }

    public void resetTargets() {
        // The loop bound comes from homeTeam but index 14 is cleared on awayTeam rows, so awayTeam
        // needs at least as many rows.
        for (byte team = 0; team < homeTeam.length; team++) {
            awayTeam[team][14] = -1;
        }
    }

  // true if enough of ten coin flips come up heads
  public boolean chance(int level)
  {
    // Returns whether at least 10 - level of ten fair coin flips come up heads; level 10 or more
    // is always true. Example: level 7 needs 3 heads, checked after each flip so the loop ends
    // early once it has them. Math.abs folds the remainder -1 from negative random values into 1.
    int ff = 10 - level;
    if(ff <= 0) return true;
    int t = 0;
    int i = 0;
    while(i < 10){
      if(Math.abs(random.nextInt() % 2) == 1){
        t++;
      }
      if(t == ff) return true;
      else i++;
    }
    return false;
  }

    /**
     * Moves keeper slot 4 along the goal mouth. A diving keeper (state 5) does not move here: its
     * timer in index 11 counts down and at zero he is put back on his goal line, standing, with
     * the cooldown from team param 9. Otherwise only the y coordinate is limited, to goalHalfWidth
     * either side of goalCenterY, or 20 more with the ball. The x coordinate is not clamped.
     */
    public void updateKeeper(byte team) {
        int[] keeper = teamRow(team, (byte) 4);
        int goalX = team == 1 ? leftGoalX : rightGoalX;
        if (keeper[12] != 0) {
            keeper[12]--;
        }
        if (teamState(team, (byte) 4) == 5) {
            if (keeper[11] == 0) {
                keeper[9] = 2;
                keeper[3] = 0;
                keeper[4] = 0;
                keeper[10] = 0;
                keeper[0] = toFixed(goalX);
                keeper[12] = teamParam(team, 9);
                keeper[7] = 0;
                // The heading is reset to face straight along x, its sign taken from index 15.
                keeper[6] = keeper[15] == 1 ? toFixed(1) : toFixed(-1);
            } else {
                keeper[11]--;
            }
            return;
        }
        // Zero velocity means standing (state 2); starting to move from standing switches to
        // running (state 0), and the frame resets in both cases.
        if (keeper[3] == 0 && keeper[4] == 0) {
            keeper[9] = 2;
            keeper[10] = 0;
        } else if (keeper[9] == 2) {
            keeper[9] = 0;
            keeper[10] = 0;
        }
        int[] next = add(positionOf(keeper), velocityOf(keeper));
        // The keeper stays near the goal mouth; with the ball he may step a little further out
        if (hasBall(team, (byte) 4)) {
            if (next[1] > toFixed(goalCenterY + goalHalfWidth + 20)) {
                next[1] = toFixed(goalCenterY + goalHalfWidth + 20);
            } else if (next[1] < toFixed(goalCenterY - goalHalfWidth - 20)) {
                next[1] = toFixed(goalCenterY - goalHalfWidth - 20);
            }
        } else if (next[1] > toFixed(goalCenterY + goalHalfWidth)) {
            next[1] = toFixed(goalCenterY + goalHalfWidth);
        } else if (next[1] < toFixed(goalCenterY - goalHalfWidth)) {
            next[1] = toFixed(goalCenterY - goalHalfWidth);
        }
        keeper[0] = next[0];
        keeper[1] = next[1];
        keeper[7] = 0;
        keeper[6] = keeper[15] == 1 ? toFixed(1) : toFixed(-1);
        // Team 1's velocity is cleared during play phase 4 after this tick's move, so it only
        // stops him from the next tick on.
        if (team == 1 && playPhase == 4) {
            keeper[4] = 0;
            keeper[3] = 0;
        }
    }

    /**
     * Team 0's keeper holds the ball for keeperDelay calls, then passes to target; nothing happens
     * while he is diving.
     */
    public void keeperClearance(byte target) {
        if (teamRow((byte) 0, (byte) 4)[9] != 5) {
            if (keeperDelay == 0) {
                passBallTo((byte) 0, target);
            } else {
                keeperDelay--;
            }
        }
    }

    /**
     * The passer is always the team's keeper, slot 4. kickBall takes its kicker from ownerTeam and
     * ownerUnit, so the keeper needs to own the ball for the turned heading to set the ball's
     * direction. Because slot 4 is passed, kickBall always takes its pass branch and never shoots.
     */
    public void passBallTo(byte team, byte target) {
        int[] passer = teamRow(team, (byte) 4);
        int[] receiver = teamRow(team, target);
        if (team == 1) {
            this.homePassTarget = target;
        } else {
            awayPassTarget = target;
        }
        int[] savedDirection = headingOf(passer);
        passTargetPosition = positionOf(receiver);
        int[] aim = normalize(subtract(passTargetPosition, positionOf(passer)));
        // Face the receiver only for the kick, then restore the previous facing
        passer[6] = aim[0];
        passer[7] = aim[1];
        kickBall(team, (byte) 4);
        passer[6] = savedDirection[0];
        passer[7] = savedDirection[1];
    }

    /**
     * The timer index 11 comes from the attacker's team param 10; updatePlayer counts it down and
     * stands the player up at zero.
     */
    public void knockDown(byte team, byte slot, byte attackerTeam) {
        int[] player = teamRow(team, slot);
        player[9] = 4;
        player[10] = 0;
        player[11] = teamParam(attackerTeam, 10);
    }

    /**
     * Starts a sliding tackle at the unit's own speed (team param 1) along its heading, then moves
     * it once at once. No tackle starts while any keeper holds the ball, while the unit's own team
     * owns it, while the unit is down or already sliding, or during its cooldown. The slide lasts
     * team param 10 minus 5 ticks in updatePlayer.
     */
    public void tackle(byte team, byte slot) {
        if (ownerUnit == 4) {
            return;
        }
        int[] player = teamRow(team, slot);
        if (ownerTeam != team && player[9] != 4 && player[9] != 3 && player[12] == 0) {
            player[9] = 3;
            player[10] = 0;
            player[11] = teamParam(team, 10) - 5;
            int[] velocity = scale(headingOf(player), teamParam(team, 1));
            player[3] = velocity[0];
            player[4] = velocity[1];
            updatePlayer(team, slot);
            return;
        }
    }

    /**
     * Always fires the ball from the current owner, whatever team and slot name; those arguments
     * only choose the kick counters, the pass target to clear and the unit updatePlayer moves. The
     * ball starts just ahead of the shooter at half his size plus half the ball's width plus 10
     * units, flat on the ground, at twice the kick power.
     */
    public void shootBall(byte team, byte slot) {
        int[] shooter = teamRow(ownerTeam, ownerUnit);
        ball[6] = shooter[6];
        ball[7] = shooter[7];
        int reach = (teamParam(ownerTeam, 3) >> 1) + (toFixed(ballWidth()) >> 1) + toFixed(10);
        int[] start = add(positionOf(shooter), scale(headingOf(shooter), reach));
        ball[0] = start[0];
        ball[1] = start[1];
        ball[2] = 0;
        kickPower = teamParam(team, 11);
        // Kick power is team param 11 scaled by fixedMul with 150.
        kickPower = fixedMul(kickPower, 150);
        int[] velocity = scale(headingOf(ball), kickPower + kickPower);
        ball[3] = velocity[0];
        ball[4] = velocity[1];
        ball[5] = 640;
        ballFlightTime = 70;
        if (team == 1) {
            homeKicks++;
            teamOneShot = true;
            homePassTarget = -1;
        } else {
            awayKicks++;
            awayPassTarget = -1;
        }
        // Releasing the ball and putting the shooter into state 1 from frame 0 plays the kick
        // animation; updatePlayer leaves state 1 units where they are.
        ball[9] = 0;
        shooter[9] = 1;
        shooter[10] = 0;
        if (team == 0) {
            shooter[14] = -1;
        }
        updatePlayer(team, slot);
    }

    /**
     * Kicks the ball from the current owner. A field player with no pass target whose ball heading
     * counts as forward shoots exactly as shootBall does, with double power and flight time 70.
     * Everything else is a pass at single power with flight time 100, aimed along the team's
     * stored pass direction when one is set and otherwise along the kicker's heading. Unlike
     * shootBall, the pass target is not cleared.
     */
    public void kickBall(byte team, byte slot) {
        int[] kicker = teamRow(ownerTeam, ownerUnit);
        ball[6] = kicker[6];
        ball[7] = kicker[7];
        int reach = (teamParam(ownerTeam, 3) >> 1) + (toFixed(ballWidth()) >> 1) + toFixed(10);
        int[] start = add(positionOf(kicker), scale(headingOf(kicker), reach));
        ball[0] = start[0];
        ball[1] = start[1];
        ball[2] = 0;
        kickPower = teamParam(team, 11);
        kickPower = fixedMul(kickPower, 150);
        byte passTarget = team == 1 ? homePassTarget : awayPassTarget;
        // Without a pass target a field player facing forward shoots; otherwise the ball is passed
        if (slot != 4 && passTarget == -1 && isBallHeadingForward(team)) {
            int[] velocity = scale(headingOf(ball), kickPower + kickPower);
            ball[3] = velocity[0];
            ball[4] = velocity[1];
            ball[5] = 640;
            ballFlightTime = 70;
            if (team == 1) {
                homeKicks++;
                teamOneShot = true;
            } else {
                awayKicks++;
            }
        } else {
            int[] velocity;
            if (team == 1) {
                if (homePassDirection != null) {
                    velocity = scale(homePassDirection, kickPower);
                } else {
                    velocity = scale(headingOf(ball), kickPower);
                }
            } else if (awayPassDirection != null) {
                velocity = scale(awayPassDirection, kickPower);
            } else {
                velocity = scale(headingOf(ball), kickPower);
            }
            ball[3] = velocity[0];
            ball[4] = velocity[1];
            ball[5] = toFixed(3);
            ballFlightTime = 100;
        }
        ball[9] = 0;
        kicker[9] = 1;
        if (team == 0) {
            kicker[14] = -1;
        }
        kicker[10] = 0;
        updatePlayer(team, slot);
    }

    /**
     * Keeps a position inside the pitch, inset by the unit's half-size, and writes the limits into
     * the given array before returning it. The y limits are applied first, so the slanted side
     * line below is worked out at the clamped y.
     */
    public int[] clampToPitch(byte team, byte slot, int[] position) {
        int leftMargin = fromFixed(teamParam(team, 3) >> 1);
        int rightMargin = leftMargin;
        int minY = GameScreen.pitchTop + leftMargin;
        int maxY = GameScreen.pitchBottom - leftMargin;
        int minX = GameScreen.pitchTopLeftX + leftMargin;
        int maxX = GameScreen.pitchTopRightX - leftMargin;
        byte direction = slotDirectionBits(team, slot);
        // While the unit holds the ball, the limits shrink by the ball's x speed in whole units on
        // the side it is moving toward, and at the top when moving up.
        if (hasBall(team, slot)) {
            int ballSpeedX = fromFixed(ball[3]);
            if (isUp(direction)) {
                minY += ballSpeedX;
            }
            if (isLeft(direction)) {
                minX += ballSpeedX;
                leftMargin += ballSpeedX;
            } else if (isRight(direction)) {
                maxX -= ballSpeedX;
                rightMargin -= ballSpeedX;
            }
        }
        if (fromFixed(position[1]) <= minY) {
            position[1] = toFixed(minY);
        } else if (fromFixed(position[1]) >= maxY) {
            position[1] = toFixed(maxY);
        }
        // The side lines slant, so the x limit is interpolated at the current y
        if (fromFixed(position[0]) <= minX) {
            int edge = interpolate(GameScreen.pitchTopLeftX, GameScreen.pitchTop, GameScreen.pitchBottomLeftX, GameScreen.pitchBottom, fromFixed(position[1]));
            if (fromFixed(position[0]) <= edge + leftMargin) {
                position[0] = toFixed(edge + leftMargin);
            }
        } else if (fromFixed(position[0]) >= maxX) {
            int edge = interpolate(GameScreen.pitchTopRightX, GameScreen.pitchTop, GameScreen.pitchBottomRightX, GameScreen.pitchBottom, fromFixed(position[1]));
            if (fromFixed(position[0]) >= edge - rightMargin) {
                position[0] = toFixed(edge - rightMargin);
            }
        }
        return position;
    }

    /**
     * Runs one tick of one unit's state machine and movement. States 1, 6, 7 and 8 skip it
     * completely, since advanceAnimation ends them. A downed unit (4) counts down index 11 and
     * gets up standing. A unit with less than one whole unit of speed on both axes stands (2)
     * without moving. A slide (3) ends at zero with the cooldown from team param 9. Any other unit
     * moves to computeMoves clamped by clampToPitch.
     */
    public void updatePlayer(byte team, byte slot) {
        int[] player = teamRow(team, slot);
        if (player[12] != 0) {
            player[12]--;
        }
        // The power-up mark in index 21 is cleared whenever the team has no active power-up.
        if ((team == 1 ? homePowerUp : awayPowerUp)[0] == 0) {
            player[21] = 0;
        }
        if (player[9] != 1 && player[9] != 6 && player[9] != 7 && player[9] != 8) {
            if (player[9] == 4) {
                if (player[11] != 0) {
                    player[11]--;
                    return;
                }
                player[9] = 2;
                player[3] = 0;
                player[4] = 0;
                player[10] = 0;
            }
            if (fromFixed(player[3]) == 0 && fromFixed(player[4]) == 0) {
                player[9] = 2;
                player[10] = 0;
                return;
            }
            if (player[9] == 2) {
                player[9] = 0;
                player[10] = 0;
            }
            if (player[9] == 3) {
                if (player[11] == 0) {
                    player[9] = 0;
                    player[10] = 0;
                    player[12] = teamParam(team, 9);
                } else {
                    player[11]--;
                }
            }
            int[] next = clampToPitch(team, slot, computeMoves(team, slot));
            player[0] = next[0];
            player[1] = next[1];
            return;
        }
    }

    /**
     * Picks the animation for up or down movement from the state. The left, right and two diagonal
     * variants follow the same pattern with bases 0, 4, 12, 8 and 16: standing (2) is the base,
     * kicking (1) base+1, running (0) base+2 and sliding (3) base+3. Down (4) is 20 for every
     * direction, 7 and 8 reuse the standing animation, and other states give 0.
     */
    public byte verticalAnimation(byte state) {
        int animation = 0;
        switch (state) {
            case 0:
                animation = 2;
                break;
            case 1:
                animation = 1;
                break;
            case 2:
                animation = 0;
                break;
            case 3:
                animation = 3;
                break;
            case 4:
                animation = 20;
                break;
            case 7:
            case 8:
                animation = 0;
                break;
            default:
                break;
        }
        return (byte) animation;
    }

    public byte leftAnimation(byte state) {
        int animation = 0;
        switch (state) {
            case 0:
                animation = 6;
                break;
            case 1:
                animation = 5;
                break;
            case 2:
                animation = 4;
                break;
            case 3:
                animation = 7;
                break;
            case 4:
                animation = 20;
                break;
            case 7:
            case 8:
                animation = 4;
                break;
            default:
                break;
        }
        return (byte) animation;
    }

    public byte rightAnimation(byte state) {
        int animation = 0;
        switch (state) {
            case 0:
                animation = 14;
                break;
            case 1:
                animation = 13;
                break;
            case 2:
                animation = 12;
                break;
            case 3:
                animation = 15;
                break;
            case 4:
                animation = 20;
                break;
            case 7:
            case 8:
                animation = 12;
                break;
            default:
                break;
        }
        return (byte) animation;
    }

    public byte leftDiagonalAnimation(byte state) {
        int animation = 0;
        switch (state) {
            case 0:
                animation = 10;
                break;
            case 1:
                animation = 9;
                break;
            case 2:
                animation = 8;
                break;
            case 3:
                animation = 11;
                break;
            case 4:
                animation = 20;
                break;
            case 7:
            case 8:
                animation = 8;
                break;
            default:
                break;
        }
        return (byte) animation;
    }

    public byte rightDiagonalAnimation(byte state) {
        int animation = 0;
        switch (state) {
            case 0:
                animation = 18;
                break;
            case 1:
                animation = 17;
                break;
            case 2:
                animation = 16;
                break;
            case 3:
                animation = 19;
                break;
            case 4:
                animation = 20;
                break;
            case 7:
            case 8:
                animation = 16;
                break;
            default:
                break;
        }
        return (byte) animation;
    }

    /**
     * Picks keeper animations from the state alone: standing 21 or 22 with the ball, state 1
     * always 21, running 23, and 24 or 25 for states 4 and 5 depending on index 7. Any other state
     * returns -1.
     */
    public byte keeperAnimation(byte team) {
        byte state = teamState(team, (byte) 4);
        byte direction = slotDirectionBits(team, (byte) 4);
        if (state == 2) {
            if (hasBall(team, (byte) 4)) {
                return 22;
            }
            return 21;
        }
        if (state == 1) {
            if (isUp(direction)) {
                return 21;
            }
            if (isDown(direction)) {
                return 21;
            }
            return 21;
        }
        if (state == 0) {
            if (hasBall(team, (byte) 4)) {
                return 23;
            }
            return 23;
        }
        if (state != 5 && state != 4) {
            return -1;
        }
        if (teamRow(team, (byte) 4)[7] == 181) {
            return 25;
        }
        return 24;
    }

    public void advanceAnimation(byte team, byte slot, byte animation, byte state, byte direction) {
        // Sprite set 1 shares set 0's frame lists.
        int set = spriteSetOf(team, slot);
        if (set == 1) {
            set = 0;
        }
        // Index 20 is a frame delay: at 1 a frame advances every other call, and a time stop
        // lengthens it for the opposing field players.
        if (teamRow(team, slot)[20] != 0) {
            teamRow(team, slot)[20] = teamRow(team, slot)[20] - 1;
            return;
        }
        teamRow(team, slot)[20] = 1;
        // While a super shot is running, the other team's field players animate slower
        if (slot != 4 && timeStopOwner >> 4 != team && timeStop) {
            teamRow(team, slot)[20] = 1 + (timeStopSlowdown >> 1);
        }
        // From match period 3 on, team 0's keeper stays on frame 0.
        if (matchPeriod >= 3 && slot == 4 && team == 0) {
            setTeamFrame(team, slot, 0);
            return;
        }
        int frame = teamFrame(team, slot);
        int next;
        // The frame wraps to 0 after the last entry of the animation's list; a wrap to 0 marks the
        // end of a one-shot animation below.
        if (frame >= frameSets[set][animation].length - 1) {
            next = 0;
        } else {
            frame++;
            next = frame;
        }
        int newFrame = next;
        // On the second frame of a dive the keeper jumps by team param 18, packed with x in its
        // high 16 bits and y in its low 16. Example: (6 << 16) | 4 moves him 6 units along the
        // sign of index 6 and 4 units down.
        if (state == 5 && newFrame == 1) {
            int[] player = teamRow(team, slot);
            if (player[7] > 0) {
                // Dive offset packed as x in the high 16 bits and y in the low 16 bits
                int offsetX = teamParam(team, 18) >> 16;
                int offsetY = teamParam(team, 18) & 0xffff;
                player[1] += toFixed(offsetY);
                if (player[6] > 0) {
                    player[0] += toFixed(offsetX);
                } else {
                    player[0] -= toFixed(offsetX);
                }
            }
        }
        // A slide that has won the ball turns into running at once, with the tackle cooldown.
        if (state == 3 && hasBall(team, slot)) {
            newFrame = 0;
            setTeamState(team, slot, 0);
            teamRow(team, slot)[12] = teamParam(team, 9);
        } else if (state != 4 && state != 3 && state != 5 || newFrame != 0) {
            // When state 7 ends, the unit turns to state 8 and is placed 3 units from the ball on
            // each axis, on the side the ball heads toward.
            if (state == 7 && newFrame == 0) {
                int[] player = teamRow(team, slot);
                setTeamState(team, slot, 8);
                if (ball[6] > 0) {
                    player[0] = toFixed(ballX() + 3);
                } else if (ball[6] < 0) {
                    player[0] = toFixed(ballX() - 3);
                }
                if (ball[7] > 0) {
                    player[1] = toFixed(ballY() + 3);
                } else if (ball[7] < 0) {
                    player[1] = toFixed(ballY() - 3);
                }
            } else if (state != 0 && state != 5 && newFrame == 0) {
                setTeamState(team, slot, 2);
                teamRow(team, slot)[3] = 0;
                teamRow(team, slot)[4] = 0;
                teamRow(team, slot)[5] = 0;
            }
        } else {
            // Sliding, falling and diving hold their last frame instead of looping until their
            // timers end the state; a keeper's landing sets keeperLanded.
            newFrame = frameSets[set][animation].length - 1;
            if (slot == 4) {
                keeperLanded = true;
            }
        }
        setTeamFrame(team, slot, newFrame);
    }

    /**
     * Index 13 holds the animation number. Direction values 1 and 2 are vertical, 16 left, 32
     * right, and 17, 18, 33 and 34 the diagonals; any other value leaves index 13 as it was.
     */
    public void animatePlayer(byte team, byte slot) {
        byte state = teamState(team, slot);
        byte direction = slotDirectionBits(team, slot);
        switch (direction) {
            case 1:
            case 2:
                teamRow(team, slot)[13] = verticalAnimation(state);
                break;
            case 16:
                teamRow(team, slot)[13] = leftAnimation(state);
                break;
            case 17:
            case 18:
                teamRow(team, slot)[13] = leftDiagonalAnimation(state);
                break;
            case 32:
                teamRow(team, slot)[13] = rightAnimation(state);
                break;
            case 33:
            case 34:
                teamRow(team, slot)[13] = rightDiagonalAnimation(state);
                break;
            default:
                break;
        }
        advanceAnimation(team, slot, (byte) teamValue(team, slot, 13), state, direction);
    }

    public void animateKeeper(byte team) {
        teamRow(team, (byte) 4)[13] = keeperAnimation(team);
        byte state = teamState(team, (byte) 4);
        byte direction = slotDirectionBits((byte) 1, (byte) 4);
        advanceAnimation(team, (byte) 4, (byte) teamValue(team, (byte) 4, 13), state, direction);
    }

    public void animateTeam(byte team) {
        int size = teamSize(team);
        // The last slot is the keeper, animated separately by animateKeeper.
        for (byte slot = 0; slot < size - 1; slot++) {
            animatePlayer(team, slot);
        }
        animateKeeper(team);
    }

    public void animateAll() {
        // While animationsFrozen is set, no frame or animation delay changes on either team.
        if (animationsFrozen) {
            return;
        }
        animateTeam((byte) 1);
        animateTeam((byte) 0);
    }

    /**
     * Tests every slot of otherTeam, the keeper included, with a square box of half-width range
     * around the unit and stops at the first hit in slot order. On a hit, lastCollision packs the
     * team into the high nibble and the slot into the low nibble, and lastPath becomes the offset
     * from the other unit projected onto the line across the unit's heading, so the unit sidesteps
     * rather than backs off. A zero-length result is replaced by defaultPush.
     */
    public boolean findCollision(byte team, byte slot, byte otherTeam, int range) {
        int[] player = teamRow(team, slot);
        int size = teamSize(otherTeam);
        for (byte otherSlot = 0; otherSlot < size; otherSlot++) {
            int[] other = teamRow(otherTeam, otherSlot);
            if (otherTeam != team || otherSlot != slot) {
                int distanceX = Math.abs(other[0] - player[0]);
                int distanceY = Math.abs(other[1] - player[1]);
                if (distanceX <= range && distanceY <= range) {
                    lastCollision = otherTeam << 4 | otherSlot;
                    lastPath = project(subtract(positionOf(player), positionOf(other)), perpendicular(headingOf(player)));
                    if (fromFixed(vecLength(lastPath)) == 0) {
                        lastPath = copyInto(lastPath, defaultPush);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void checkCollisions(byte team, byte slot, int extraRange) {
        // lastPath is cleared first, so moveWithCollision finds it at zero length when neither
        // team is hit.
        clearPath();
        int range = toFixed(30) + extraRange;
        // Team 1 is checked first and its hit wins; team 0 is only checked when team 1 has none.
        if (findCollision(team, slot, (byte) 1, range)) {
            return;
        }
        findCollision(team, slot, (byte) 0, range);
    }

    public void pushAlong(byte team, byte slot, int[] direction) {
        pathTo(teamRow(team, slot), direction);
    }

    public void computeSeparation(byte team, byte slot, byte otherTeam, byte otherSlot) {
        interceptPath(teamRow(team, slot), teamRow(otherTeam, otherSlot), teamParam(team, 7));
    }

    /**
     * Interception works on a copy of the ball whose indices 2 and 5 are zeroed, so only its
     * ground position and ground speed count and the ball itself is not changed.
     */
    public void computeBallSeparation(byte team, byte slot) {
        int[] player = teamRow(team, slot);
        System.arraycopy(ball, 0, ballCopy, 0, 9);
        int radius = teamParam(team, 7);
        ballCopy[2] = 0;
        ballCopy[5] = 0;
        interceptPath(player, ballCopy, radius);
    }

    /**
     * A unit whose index 21 is 2 ignores the requested speed and uses 14 for both speed and
     * acceleration.
     */
    public int[] steerWithSpeed(byte team, byte slot, int[] direction, int speed) {
        int[] player = teamRow(team, slot);
        int acceleration = teamParam(team, 0);
        int friction = teamParam(team, 2);
        if (player[21] == 2) {
            speed = toFixed(14);
            acceleration = toFixed(14);
        }
        return accelerate(player, direction, acceleration, speed, friction);
    }

    public int[] steer(byte team, byte slot, int[] direction) {
        int[] player = teamRow(team, slot);
        int speed = teamParam(team, 1);
        int acceleration = teamParam(team, 0);
        int friction = teamParam(team, 2);
        if (player[21] == 2) {
            speed = toFixed(14);
            acceleration = toFixed(14);
        }
        return accelerate(player, direction, acceleration, speed, friction);
    }

    /**
     * Turns a direction input into movement. The keeper only moves up or down, at team param 1,
     * and only when not diving; dirX and dirY are cleared on his turns. A field player gets an
     * acceleration direction of 128 on each pressed axis, and with no input it steers against its
     * own velocity to brake.
     */
    public void applyInput(byte team, byte slot, byte input) {
        int[] direction = new int[3];
        if (slot == 4) {
            int[] keeper = teamRow(team, slot);
            if (keeper[9] != 5) {
                int speed = teamParam(team, 1);
                if (isUp(input)) {
                    direction[1] = toFixed(-4);
                } else if (isDown(input)) {
                    direction[1] = toFixed(4);
                }
                int[] velocity = withLength(direction, speed);
                keeper[3] = velocity[0];
                keeper[4] = velocity[1];
            }
            dirX = 0;
            dirY = 0;
        } else {
            int[] velocity = velocityOf(teamRow(team, slot));
            if (isUp(input)) {
                direction[1] = -128;
            } else if (isDown(input)) {
                direction[1] = 128;
            }
            if (isLeft(input)) {
                direction[0] = -128;
            } else if (isRight(input)) {
                direction[0] = 128;
            }
            // No input: steer against the current velocity to slow down
            if (input == 0) {
                direction[0] = -velocity[0];
                direction[1] = -velocity[1];
            }
            steer(team, slot, direction);
        }
    }

    /**
     * Sets the velocity straight to team param 1 speed along direction, without acceleration. A
     * field player moving at least one whole unit also faces that way, and a change of direction
     * bits restarts his animation at frame 0.
     */
    public void setVelocity(byte team, byte slot, int[] direction) {
        int[] player = teamRow(team, slot);
        int[] velocity = withLength(direction, teamParam(team, 1));
        player[3] = velocity[0];
        player[4] = velocity[1];
        if (slot != 4 && fromFixed(vecLength(velocity)) != 0) {
            byte oldBits = directionBitsOf(player);
            int[] facing = normalize(velocity);
            player[6] = facing[0];
            player[7] = facing[1];
            if (oldBits != directionBitsOf(player)) {
                player[10] = 0;
            }
        }
    }

    /**
     * Steers around whatever checkCollisions finds; with no collision, pushAlong from direction is
     * used before steering along lastPath.
     */
    public void moveWithCollision(byte team, byte slot, int[] direction) {
        checkCollisions(team, slot, 0);
        if (fromFixed(vecLength(lastPath)) == 0) {
            pushAlong(team, slot, direction);
        }
        steer(team, slot, lastPath);
        updatePlayer(team, slot);
    }

    public void moveTowardsPlayer(byte team, byte slot, byte otherTeam, byte otherSlot) {
        computeSeparation(team, slot, otherTeam, otherSlot);
        steer(team, slot, lastPath);
        updatePlayer(team, slot);
    }

    public void chaseBallWithSpeed(byte team, byte slot, int speed) {
        computeBallSeparation(team, slot);
        steerWithSpeed(team, slot, lastPath, speed);
        updatePlayer(team, slot);
    }

    public void chaseBall(byte team, byte slot) {
        computeBallSeparation(team, slot);
        steer(team, slot, lastPath);
        updatePlayer(team, slot);
    }

    /**
     * Setting every delay to 1 makes each unit's next advanceAnimation call only count down, so
     * frames move again on the call after.
     */
    public void resetAnimationDelays() {
        for (byte index = 0; index < homeTeam.length; index++) {
            homeTeam[index][20] = 1;
            awayTeam[index][20] = 1;
        }
    }
}
