package unnamed;

public class MatchEngine extends GameBase {
    public boolean started = false;
    public Pitch pitch;
    public boolean active;
    public boolean visible;
    public boolean locked;
    public boolean finished;
    public static int kickPower = 0;
    public static int frameCounter;
    public int[] scratch;
    public boolean refreshNeeded;
    public int cursor;
    public static long lastTickTime = 0L;
    public static int roundCount;
    public static int scoreLimit;
    public static int elapsedSeconds;
    public int[] pushVector;
    public static int[] defaultPush;
    public static int[] ballCopy;
    public static int[] ball;
    public static int[][] homeTeam;
    public static int[][] awayTeam;
    public static int[] centerSpot;
    public static byte ballTeam;
    public static byte ballSlot;
    public static byte playPhase;
    public static boolean animationsFrozen;
    public static int teamOneShots;
    public static int teamZeroShots;
    public static byte skillLevel;
    public static boolean teamOneShot;
    public static boolean halfTime;
    public int selection;
    public byte[] saveData;
    public long powerUpTime;
    public static int ballFlightTime;
    public static int[] workVector;
    public static long matchDuration = 90000L;
    public byte keeperDelay;
    public byte menuState;
    public static boolean keeperLanded;
    public boolean waiting;
    public long lastUpdateTime;
    public int[] oldPosition;
    public int[] newPosition;
    public byte teamOnePassTarget;
    public int[] teamOnePassDirection;
    public byte teamZeroPassTarget;
    public int[] teamZeroPassDirection;
    public int teamOnePowerUps;
    public String statusText;
    public int teamZeroGoalX;
    public int teamOneGoalX;
    public int goalCenterY;
    public int goalHalfWidth;
    public static int lastCollision;
    public int[] teamOnePowerUp;
    public int[] teamZeroPowerUp;
    public boolean superShotActive;
    public byte superShotOwner;
    public int[] teamOneStats;
    public int[] teamZeroStats;
    public int superShotTimer;
    public byte teamZeroPowerUps;
    public boolean teamZeroPowerUpUsed;
    public boolean teamOnePowerUpUsed;
    public int powerUpMessageIndex;
    public int[] passTargetPosition;

    // True while the ball is vertically within twice the goal's half-width of the goal centre
    public boolean isBallNearGoalMouth(byte team) {
        return Math.abs(goalCenterY - ballY()) < goalHalfWidth + goalHalfWidth;
    }

    public void updateKeeper(byte team) {
        int[] keeper = entity(team, (byte) 4);
        int goalX = team == 1 ? teamOneGoalX : teamZeroGoalX;
        if (keeper[12] != 0) {
            keeper[12]--;
        }
        if (getState(team, (byte) 4) == 5) {
            if (keeper[11] == 0) {
                keeper[9] = 2;
                keeper[3] = 0;
                keeper[4] = 0;
                keeper[10] = 0;
                keeper[0] = toFixed(goalX);
                keeper[12] = teamStat(team, 9);
                keeper[7] = 0;
                keeper[6] = keeper[15] == 1 ? toFixed(1) : toFixed(-1);
            } else {
                keeper[11]--;
            }
            return;
        }
        if (keeper[3] == 0 && keeper[4] == 0) {
            keeper[9] = 2;
            keeper[10] = 0;
        } else if (keeper[9] == 2) {
            keeper[9] = 0;
            keeper[10] = 0;
        }
        int[] next = add(getPosition(keeper), getVelocity(keeper));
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
        if (team == 1 && playPhase == 4) {
            keeper[4] = 0;
            keeper[3] = 0;
        }
    }

    public void keeperClearance(byte target) {
        if (entity((byte) 0, (byte) 4)[9] != 5) {
            if (keeperDelay == 0) {
                passBallTo((byte) 0, target);
            } else {
                keeperDelay--;
            }
        }
    }

    public void passBallTo(byte team, byte target) {
        int[] passer = entity(team, (byte) 4);
        int[] receiver = entity(team, target);
        if (team == 1) {
            this.teamOnePassTarget = target;
        } else {
            teamZeroPassTarget = target;
        }
        int[] savedDirection = getDirection(passer);
        passTargetPosition = getPosition(receiver);
        int[] aim = normalize(subtract(passTargetPosition, getPosition(passer)));
        // Face the receiver only for the kick, then restore the previous facing
        passer[6] = aim[0];
        passer[7] = aim[1];
        kickBall(team, (byte) 4);
        passer[6] = savedDirection[0];
        passer[7] = savedDirection[1];
    }

    public void knockDown(byte team, byte slot, byte attackerTeam) {
        int[] player = entity(team, slot);
        player[9] = 4;
        player[10] = 0;
        player[11] = teamStat(attackerTeam, 10);
    }

    public void tackle(byte team, byte slot) {
        if (ballSlot == 4) {
            return;
        }
        int[] player = entity(team, slot);
        if (ballTeam != team && player[9] != 4 && player[9] != 3 && player[12] == 0) {
            player[9] = 3;
            player[10] = 0;
            player[11] = teamStat(team, 10) - 5;
            int[] velocity = multiply(getDirection(player), teamStat(team, 1));
            player[3] = velocity[0];
            player[4] = velocity[1];
            updatePlayer(team, slot);
            return;
        }
    }

    public void shootBall(byte team, byte slot) {
        int[] shooter = entity(ballTeam, ballSlot);
        ball[6] = shooter[6];
        ball[7] = shooter[7];
        int reach = (teamStat(ballTeam, 3) >> 1) + (toFixed(ballSize()) >> 1) + toFixed(10);
        int[] start = add(getPosition(shooter), multiply(getDirection(shooter), reach));
        ball[0] = start[0];
        ball[1] = start[1];
        ball[2] = 0;
        kickPower = teamStat(team, 11);
        kickPower = scale(kickPower, 150);
        int[] velocity = multiply(getDirection(ball), kickPower + kickPower);
        ball[3] = velocity[0];
        ball[4] = velocity[1];
        ball[5] = 640;
        ballFlightTime = 70;
        if (team == 1) {
            teamOneShots++;
            teamOneShot = true;
            teamOnePassTarget = -1;
        } else {
            teamZeroShots++;
            teamZeroPassTarget = -1;
        }
        ball[9] = 0;
        shooter[9] = 1;
        shooter[10] = 0;
        if (team == 0) {
            shooter[14] = -1;
        }
        updatePlayer(team, slot);
    }

    public boolean isBallHeadingForward(byte team) {
        if (entity(team, (byte) 4)[15] == 1) {
            return ball[6] > 0;
        }
        return ball[6] < 0;
    }

    public void kickBall(byte team, byte slot) {
        int[] kicker = entity(ballTeam, ballSlot);
        ball[6] = kicker[6];
        ball[7] = kicker[7];
        int reach = (teamStat(ballTeam, 3) >> 1) + (toFixed(ballSize()) >> 1) + toFixed(10);
        int[] start = add(getPosition(kicker), multiply(getDirection(kicker), reach));
        ball[0] = start[0];
        ball[1] = start[1];
        ball[2] = 0;
        kickPower = teamStat(team, 11);
        kickPower = scale(kickPower, 150);
        int[] spare = new int[3];
        byte passTarget = team == 1 ? teamOnePassTarget : teamZeroPassTarget;
        // Without a pass target a field player facing forward shoots; otherwise the ball is passed
        if (slot != 4 && passTarget == -1 && isBallHeadingForward(team)) {
            int[] velocity = multiply(getDirection(ball), kickPower + kickPower);
            ball[3] = velocity[0];
            ball[4] = velocity[1];
            ball[5] = 640;
            ballFlightTime = 70;
            if (team == 1) {
                teamOneShots++;
                teamOneShot = true;
            } else {
                teamZeroShots++;
            }
        } else {
            int[] velocity;
            if (team == 1) {
                if (teamOnePassDirection != null) {
                    velocity = multiply(teamOnePassDirection, kickPower);
                } else {
                    velocity = multiply(getDirection(ball), kickPower);
                }
            } else if (teamZeroPassDirection != null) {
                velocity = multiply(teamZeroPassDirection, kickPower);
            } else {
                velocity = multiply(getDirection(ball), kickPower);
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

    public int[] clampToPitch(byte team, byte slot, int[] position) {
        int leftMargin = fromFixed(teamStat(team, 3) >> 1);
        int rightMargin = leftMargin;
        int topMargin = leftMargin;
        int bottomMargin = leftMargin;
        int minY = Pitch.topY + leftMargin;
        int maxY = Pitch.bottomY - leftMargin;
        int minX = Pitch.topLeftX + leftMargin;
        int maxX = Pitch.topRightX - leftMargin;
        byte direction = getDirectionBits(team, slot);
        if (hasBall(team, slot)) {
            int ballSpeedX = fromFixed(ball[3]);
            if (isUp(direction)) {
                minY += ballSpeedX;
                int extendedTop = topMargin + ballSpeedX;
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
            int edge = edgeX(Pitch.topLeftX, Pitch.topY, Pitch.bottomLeftX, Pitch.bottomY, fromFixed(position[1]));
            if (fromFixed(position[0]) <= edge + leftMargin) {
                position[0] = toFixed(edge + leftMargin);
            }
        } else if (fromFixed(position[0]) >= maxX) {
            int edge = edgeX(Pitch.topRightX, Pitch.topY, Pitch.bottomRightX, Pitch.bottomY, fromFixed(position[1]));
            if (fromFixed(position[0]) >= edge - rightMargin) {
                position[0] = toFixed(edge - rightMargin);
            }
        }
        return position;
    }

    public void updatePlayer(byte team, byte slot) {
        int[] player = entity(team, slot);
        if (player[12] != 0) {
            player[12]--;
        }
        if ((team == 1 ? teamOnePowerUp : teamZeroPowerUp)[0] == 0) {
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
                    player[12] = teamStat(team, 9);
                } else {
                    player[11]--;
                }
            }
            int[] next = clampToPitch(team, slot, nextPosition(team, slot));
            player[0] = next[0];
            player[1] = next[1];
            return;
        }
    }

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

    public byte keeperAnimation(byte team) {
        byte state = getState(team, (byte) 4);
        byte direction = getDirectionBits(team, (byte) 4);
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
        if (entity(team, (byte) 4)[7] == 181) {
            return 25;
        }
        return 24;
    }

    public void advanceAnimation(byte team, byte slot, byte animation, byte state, byte direction) {
        int set = spriteSet(team, slot);
        if (set == 1 || set == 1) {
            set = 0;
        }
        if (entity(team, slot)[20] != 0) {
            entity(team, slot)[20] = entity(team, slot)[20] - 1;
            return;
        }
        entity(team, slot)[20] = 1;
        // While a super shot is running, the other team's field players animate slower
        if (slot != 4 && superShotOwner >> 4 != team && superShotActive) {
            entity(team, slot)[20] = 1 + (superShotTimer >> 1);
        }
        if (skillLevel >= 3 && slot == 4 && team == 0) {
            setAnimFrame(team, slot, 0);
            return;
        }
        int frame = getAnimFrame(team, slot);
        int next;
        if (frame >= animations[set][animation].length - 1) {
            next = 0;
        } else {
            frame++;
            next = frame;
        }
        int newFrame = next;
        if (state == 5 && newFrame == 1) {
            int[] player = entity(team, slot);
            if (player[7] > 0) {
                // Dive offset packed as x in the high 16 bits and y in the low 16 bits
                int offsetX = teamStat(team, 18) >> 16;
                int offsetY = teamStat(team, 18) & 0xffff;
                player[1] += toFixed(offsetY);
                if (player[6] > 0) {
                    player[0] += toFixed(offsetX);
                } else {
                    player[0] -= toFixed(offsetX);
                }
            }
        }
        if (state == 3 && hasBall(team, slot)) {
            newFrame = 0;
            setState(team, slot, 0);
            entity(team, slot)[12] = teamStat(team, 9);
        } else if (state != 4 && state != 3 && state != 5 || newFrame != 0) {
            if (state == 7 && newFrame == 0) {
                int[] player = entity(team, slot);
                setState(team, slot, 8);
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
                setState(team, slot, 2);
                entity(team, slot)[3] = 0;
                entity(team, slot)[4] = 0;
                entity(team, slot)[5] = 0;
            }
        } else {
            newFrame = animations[set][animation].length - 1;
            if (slot == 4) {
                keeperLanded = true;
            }
        }
        setAnimFrame(team, slot, newFrame);
    }

    public void animatePlayer(byte team, byte slot) {
        byte state = getState(team, slot);
        byte direction = getDirectionBits(team, slot);
        switch (direction) {
            case 1:
            case 2:
                entity(team, slot)[13] = verticalAnimation(state);
                break;
            case 16:
                entity(team, slot)[13] = leftAnimation(state);
                break;
            case 17:
            case 18:
                entity(team, slot)[13] = leftDiagonalAnimation(state);
                break;
            case 32:
                entity(team, slot)[13] = rightAnimation(state);
                break;
            case 33:
            case 34:
                entity(team, slot)[13] = rightDiagonalAnimation(state);
                break;
            default:
                break;
        }
        advanceAnimation(team, slot, (byte) getValue(team, slot, 13), state, direction);
    }

    public void animateKeeper(byte team) {
        entity(team, (byte) 4)[13] = keeperAnimation(team);
        byte state = getState(team, (byte) 4);
        byte direction = getDirectionBits((byte) 1, (byte) 4);
        advanceAnimation(team, (byte) 4, (byte) getValue(team, (byte) 4, 13), state, direction);
    }

    public void animateTeam(byte team) {
        int size = teamSize(team);
        for (byte slot = 0; slot < size - 1; slot++) {
            animatePlayer(team, slot);
        }
        animateKeeper(team);
    }

    public void animateAll() {
        if (animationsFrozen) {
            return;
        }
        animateTeam((byte) 1);
        animateTeam((byte) 0);
    }

    public boolean findCollision(byte team, byte slot, byte otherTeam, int range) {
        int[] player = entity(team, slot);
        entity(team, slot);
        int size = teamSize(otherTeam);
        for (byte otherSlot = 0; otherSlot < size; otherSlot++) {
            int[] other = entity(otherTeam, otherSlot);
            if (otherTeam != team || otherSlot != slot) {
                int distanceX = Math.abs(other[0] - player[0]);
                int distanceY = Math.abs(other[1] - player[1]);
                if (distanceX <= range && distanceY <= range) {
                    lastCollision = otherTeam << 4 | otherSlot;
                    pushVector = projectOnto(subtract(getPosition(player), getPosition(other)), perpendicular(getDirection(player)));
                    if (fromFixed(magnitude(pushVector)) == 0) {
                        pushVector = copyInto(pushVector, defaultPush);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public void checkCollisions(byte team, byte slot, int extraRange) {
        clearPush();
        int range = toFixed(30) + extraRange;
        if (findCollision(team, slot, (byte) 1, range)) {
            return;
        }
        findCollision(team, slot, (byte) 0, range);
    }

    public void pushAlong(byte team, byte slot, int[] direction) {
        setPushVector(entity(team, slot), direction);
    }

    public void computeSeparation(byte team, byte slot, byte otherTeam, byte otherSlot) {
        computePush(entity(team, slot), entity(otherTeam, otherSlot), teamStat(team, 7));
    }

    public void computeBallSeparation(byte team, byte slot) {
        int[] player = entity(team, slot);
        System.arraycopy(ball, 0, ballCopy, 0, 9);
        int radius = teamStat(team, 7);
        ballCopy[2] = 0;
        ballCopy[5] = 0;
        computePush(player, ballCopy, radius);
    }

    public int[] steerWithSpeed(byte team, byte slot, int[] direction, int speed) {
        int[] player = entity(team, slot);
        int acceleration = teamStat(team, 0);
        int friction = teamStat(team, 2);
        if (player[21] == 2) {
            speed = toFixed(14);
            acceleration = toFixed(14);
        }
        return accelerate(player, direction, acceleration, speed, friction);
    }

    public int[] steer(byte team, byte slot, int[] direction) {
        int[] player = entity(team, slot);
        int speed = teamStat(team, 1);
        int acceleration = teamStat(team, 0);
        int friction = teamStat(team, 2);
        if (player[21] == 2) {
            speed = toFixed(14);
            acceleration = toFixed(14);
        }
        return accelerate(player, direction, acceleration, speed, friction);
    }

    public void applyInput(byte team, byte slot, byte input) {
        int[] direction = new int[3];
        if (slot == 4) {
            int[] keeper = entity(team, slot);
            if (keeper[9] != 5) {
                int speed = teamStat(team, 1);
                if (isUp(input)) {
                    direction[1] = toFixed(-4);
                } else if (isDown(input)) {
                    direction[1] = toFixed(4);
                }
                int[] velocity = withLength(direction, speed);
                keeper[3] = velocity[0];
                keeper[4] = velocity[1];
            }
            inputDeltaX = 0;
            inputDeltaY = 0;
        } else {
            int[] velocity = getVelocity(entity(team, slot));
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

    public void setVelocity(byte team, byte slot, int[] direction) {
        int[] player = entity(team, slot);
        int[] velocity = withLength(direction, teamStat(team, 1));
        player[3] = velocity[0];
        player[4] = velocity[1];
        if (slot != 4 && fromFixed(magnitude(velocity)) != 0) {
            byte oldBits = directionBitsOf(player);
            int[] facing = normalize(velocity);
            player[6] = facing[0];
            player[7] = facing[1];
            if (oldBits != directionBitsOf(player)) {
                player[10] = 0;
            }
        }
    }

    public void moveWithCollision(byte team, byte slot, int[] direction) {
        checkCollisions(team, slot, 0);
        if (fromFixed(magnitude(pushVector)) == 0) {
            pushAlong(team, slot, direction);
        }
        steer(team, slot, pushVector);
        updatePlayer(team, slot);
    }

    public void moveTowardsPlayer(byte team, byte slot, byte otherTeam, byte otherSlot) {
        computeSeparation(team, slot, otherTeam, otherSlot);
        steer(team, slot, pushVector);
        updatePlayer(team, slot);
    }

    public void chaseBallWithSpeed(byte team, byte slot, int speed) {
        computeBallSeparation(team, slot);
        steerWithSpeed(team, slot, pushVector, speed);
        updatePlayer(team, slot);
    }

    public void chaseBall(byte team, byte slot) {
        computeBallSeparation(team, slot);
        steer(team, slot, pushVector);
        updatePlayer(team, slot);
    }

    public void resetAnimationDelays() {
        for (byte index = 0; index < homeTeam.length; index++) {
            homeTeam[index][20] = 1;
            awayTeam[index][20] = 1;
        }
    }

    public void activatePowerUp(byte team, byte slot, byte type) {
        if (superShotActive) {
            return;
        }
        int[] player = entity(team, slot);
        if (!canUsePowerUp(team, slot)) {
            return;
        }
        int[] powerUp = team == 1 ? teamOnePowerUp : teamZeroPowerUp;
        powerUp[0] = 1;
        powerUp[1] = type;
        powerUp[2] = 50;
        player[21] = type;
        if (type == 3) {
            superShotActive = true;
            superShotOwner = (byte) (team << 4 | slot);
            superShotTimer = 0;
        }
        if (team == 0) {
            teamZeroPowerUpUsed = true;
            powerUpTime = System.currentTimeMillis();
            powerUpMessageIndex = Math.abs((int) powerUpTime % pitch.messages.length);
            teamZeroPowerUps--;
        } else {
            teamOnePowerUpUsed = true;
            powerUpTime = System.currentTimeMillis();
            teamOnePowerUps--;
        }
    }

    public boolean canUsePowerUp(byte team, byte slot) {
        if (team == 0 && teamZeroPowerUps <= 0) {
            return false;
        }
        if (slot != 4 && skillLevel <= 2) {
            int inUse = team == 1 ? teamOnePowerUp[0] == 1 ? 1 : 0 : teamZeroPowerUp[0] == 1 ? 1 : 0;
            int cooldown = team == 1 ? teamOnePowerUp[3] : teamZeroPowerUp[3];
            return inUse == 0 && cooldown == 0;
        }
        return false;
    }
}
