/*
 * Runs one match from kick-off to the final whistle. startMatch resets the score, clock and period
 * state and allocates the shared arrays, then calls kickOff, which clears every unit, places the
 * keepers and lines up both teams. Each frame, updateMatch moves the units, checks tackles and
 * goals, and advances the clock through matchPeriod 0 and 1 (the halves), 2 (extra time), 3
 * (shoot-out) and 4 (sudden death). handleMatchInput reads the pressed and released key fields and
 * sends stopped play to handleStoppage, which resumes after half time, extra time, goals and each
 * penalty. Each side's power-up is kept in a four-int array: active flag, type, remaining duration
 * and cooldown.
 */
package unnamed;

import com.anino.framework.GameFrameworkMIDlet;

// The match from kick-off to the final whistle: the line-ups, the clock, the stoppages, the
// shoot-out, the player's keys and the power-ups.
public abstract class MatchFlow extends TeamTactics
{
    public MatchFlow(GameFrameworkMIDlet midlet)
    {
        super(midlet);
    }

    /**
     * Supplies the level number stored in currentLevel; startMatch compares it with loadedLevel to
     * decide whether the computer side's pass reach must be recomputed.
     */
    public abstract int levelKind();

    /**
     * Arrays are allocated only when null, so later matches reuse them. points and the team and
     * ball arrays must exist before initRegions and kickOff write into them, which is why the
     * allocations come first.
     */
    public void startMatch() 
    {
        menuScroll = 0;
        currentLevel = levelKind();

        computerPlan = 0;
        matchClock = 0;  
        atHalfTime = false;       
               
        matchFinished = false;
        playStopped = false;
        
        matchPeriod = 0;
        homeKicks = 0;
        awayKicks = 0;
        ballFrame = 0;
        homePossessionMs = 0;
        awayPossessionMs = 0;
        
        if (hitTable == null) hitTable = new int[3];
        
        if (lastPath == null) lastPath = new int[3];        
        // The default push is the fixed-point vector (0, 0, 1).
        if (defaultPush == null) { defaultPush = new int[3]; 
        defaultPush[0] = 0;
        defaultPush[1] = 0;
        defaultPush[2] = toFixed(1); }
        
        if (passTargetPoint == null) { passTargetPoint = new int[3]; }
        if (ballCopy == null) ballCopy = new int[9];
        
        if (colorTable == null) colorTable = new int[3];
        if (moveFrames == null) moveFrames = new int[3];
        
        if (homePowerUp == null) homePowerUp = new int[4];
        if (awayPowerUp == null) awayPowerUp = new int[4];

        
        // The visible area is capped at 309 by 192 pixels. maxHealth is a quarter of the visible
        // width: 309 >> 1 = 154, and 154 >> 1 = 77.
        visibleWidth = Math.min(screen.getWidth(), 309);
        visibleHeight = Math.min(screen.getHeight(), 192);
        maxHealth = (visibleWidth >> 1) >> 1;
        
        matchFinished = false;
                
        if (homeParams == null) homeParams = loadIntArray("/rtat");
               
	    
	    
        // Each opponent table pairs with one loadedLevel value (1, 2 or 3). Its parameters are
        // rebuilt when none are held or when a different level was loaded last.
        if (opponentTable == "/gtat")
        {
            if (awayParams == null || loadedLevel != 1) initAwayParamsA();
        }

        else if (opponentTable == "/ftat")
        {
            if (awayParams == null || loadedLevel != 2) initAwayParamsC();
        }
        
        else if (opponentTable == "/dtat")
        {
            if (awayParams == null || loadedLevel != 3) initAwayParamsB();
        }        
               
        homeGoals = 0;
        awayGoals = 0;
        
        // Each team has five rows of 22 ints. placeKeepers writes row 4 as the keeper, and lineUp
        // makes row 0 take the kick-off.
        if (homeTeam == null) homeTeam = new int[5][22];
        if (awayTeam == null) awayTeam = new int[5][22];
        if (ball == null) ball = new int[13];
        if (points == null) loadPoints();

        initRegions();

        // The clock's parity gives 0 or 1. The side that does not kick off first starts the second
        // half (handleStoppage passes the other value at half time).
        firstKickoff = (byte)Math.abs(System.currentTimeMillis() % 2);
                        
        kickOff(firstKickoff);
        
        // A pass reach of -1 marks it as not yet computed. The computer side's reach is also
        // recomputed when the level has changed since the last load.
        if (homePassReach == -1) computePassReach((byte) 1); 
        if (awayPassReach == -1 || loadedLevel != currentLevel) computePassReach((byte) 0);

        // Stored progress is read first and deleted afterwards, so swapping these two calls would
        // load nothing.
        loadProgress();
        
        deleteProgress();
    }
    
    
    /**
     * Only in period 1, the second half, do the ends swap. Periods 0 and 2, including extra time,
     * keep the player's keeper at the left goal. In each keeper row, [15] is 1 for the left goal,
     * [0] and [1] are the fixed-point position, [6] faces the keeper toward the pitch, and [9] is
     * set to 2, the same value reset gives every row.
     */
    public void placeKeepers()
    {
    	if (matchPeriod != 1)
    	{    		
    		homeGoalX = leftGoalX;
    		awayGoalX = rightGoalX;

    		homeTeam[4][15] = 1;
    		homeTeam[4][0] = toFixed(leftGoalX);
    		homeTeam[4][1] = toFixed(0xb9);
    		homeTeam[4][6] = toFixed(1);
            homeTeam[4][9] = 2;
            
    		awayTeam[4][15] = 0;
    		awayTeam[4][0] = toFixed(rightGoalX);
    		awayTeam[4][1] = toFixed(0xb9);
    		awayTeam[4][6] = toFixed(-1);
            awayTeam[4][9] = 2;
    	}               
    	else
    	{  		
    		awayGoalX = leftGoalX;
    		homeGoalX = rightGoalX;

    		awayTeam[4][15] = 1;
    		awayTeam[4][0] = toFixed(leftGoalX);
    		awayTeam[4][1] = toFixed(0xb9);
    		awayTeam[4][6] = toFixed(1);
            awayTeam[4][9] = 2;
            
            homeTeam[4][15] = 0;
            homeTeam[4][0] = toFixed(rightGoalX);
            homeTeam[4][1] = toFixed(0xb9);
            homeTeam[4][6] = toFixed(-1);
            homeTeam[4][9] = 2;
    	}    	
    }
    
    /**
     * role is the side taking the kick-off. The loop covers rows 0 to 3 only and leaves keeper row
     * 4 to placeKeepers. Each unit keeps its [19] y and its [18] x, clamped so that each team
     * stays out of the centre circle on its own side. Example: with midX 150 and circleWidth 40,
     * the team defending the right goal gets x of at least 170 and the other team x of at most
     * 130.
     */
    public void lineUp(byte role)
    {       
    	ownerTeam = role;
    	
        frameCounter2 = 0;
        selectedPlayer = 0;        
        ownerUnit = 0;
        
        byte oppositeRole = (byte) (role == 1 ? 0 : 1); 

        int[][] kickingTeam = teamsFor(role);
        int[][] otherTeam = teamsFor(oppositeRole);

        for (int i = 0; i < kickingTeam.length - 1; i++)
        {    
            // The other team's keeper flag decides which half each team occupies, so this mirrors
            // correctly after placeKeepers swaps ends.
            if (otherTeam[4][15] == 0)
	        {
            	otherTeam[i][6] = toFixed(-1);
                kickingTeam[i][6] = toFixed(1); 
                            
                otherTeam[i][0] = Math.max(otherTeam[i][18], toFixed(GameScreen.midX + (GameScreen.circleWidth >> 1)));
                
                kickingTeam[i][0] = Math.min(kickingTeam[i][18], toFixed(GameScreen.midX - (GameScreen.circleWidth >> 1)));
            }	 
            
            else
            {
                otherTeam[i][6] = toFixed(1);
                kickingTeam[i][6] = toFixed(-1);
                                
                otherTeam[i][0] = Math.min(otherTeam[i][18], toFixed(GameScreen.midX - (GameScreen.circleWidth >> 1)));
                
                kickingTeam[i][0] = Math.max(kickingTeam[i][18], toFixed(GameScreen.midX + (GameScreen.circleWidth >> 1)));
	        }

            otherTeam[i][1] = otherTeam[i][19];
            kickingTeam[i][1] = kickingTeam[i][19];
        }


        // row 0 goes midway between the left and right bounds
        kickingTeam[0][0] = toFixed(((GameScreen.pitchTopRightX - GameScreen.pitchTopLeftX >> 1) + GameScreen.pitchTopLeftX));
        kickingTeam[0][1] = toFixed(goalCenterY);

        int[] passDirection = null;
        
        awayPassTarget = -1;
        
        homePassTarget = -1;

        // The computer picks a random receiver. random.nextInt() % 3 lies in -2..2; abs gives
        // 0..2, and adding 1 gives a row from 1 to 3. The computer also waits 3000 ms before
        // kicking. The player instead starts aimed at row 1 and can cycle the receiver in
        // handleKickoffInput.
        if (role == 0)
        {        	        
        	countdown = 3000;      	
        	
            int k = Math.abs((random.nextInt() % 3)) + 1;        	

            passDirection = normalize(subtract(positionOf(kickingTeam[k]),
                    positionOf(kickingTeam[0])));
            
            awayPassTarget = (byte) k;
        }        
        else {            

            passDirection = normalize(subtract(positionOf(kickingTeam[1]),
                    positionOf(kickingTeam[0])));

            homePassTarget = (byte)1;
        } 
        
        // Row 0's facing ([6], [7]) is set to the unit vector toward the chosen receiver.
        kickingTeam[0][6] = passDirection[0];
        kickingTeam[0][7] = passDirection[1];
        
        ball[9] = 1;

        updateBall();
    }
    
    /**
     * The order matters here. reset zeroes every row before placeKeepers and lineUp write
     * positions, and the kick-off ball position is read only after lineUp's updateBall has moved
     * the ball to row 0.
     */
    public void kickOff(byte side) 
    {
    	scrollX = 0;
        scrollY = 0;
        
        goldCount = 0;        
        attackCount2 = 0;
        
        lastSide = facing;

        reset();

        placeKeepers();

    	lineUp(side);

        boardLocked = false;

        kickoffBallX = ballX();
        kickoffBallY = ballY();
        
        isConfirming = false;

        clampCamera();
    }

    /**
     * The match ends only on unequal scores. It is checked at the end of the second half, at the
     * end of extra time, and after five shoot-out kicks each; a true result starts the 3000 ms
     * closing countdown.
     */
    public boolean checkMatchEnd() {
        if (homeGoals != awayGoals) {
            matchFinished = true;
            kickoffPrompt = false;
            countdown = 3000L;
            return true;
        }
        return false;
    }

    /**
     * Nothing happens while any stoppage flag is set. In periods 3 and up, only the camera and the
     * shoot-out are updated.
     */
    public void updateMatch() {
        if (!matchFinished && !atHalfTime && !overTimeDue && !shootOutDue && !suddenDeathDue) {
            if (matchPeriod >= 3) {
                followTarget();
                updateShootOut(ownerTeam);
                return;
            }
            // timeStopSlowdown climbs to 10 during a time stop. updatePowerUp holds a type-3
            // power's duration until it gets there.
            if (timeStop && timeStopSlowdown != 10) {
                timeStopSlowdown++;
            }
            updatePowerUp((byte) 1);
            updatePowerUp((byte) 0);
            // think((byte) 1) runs exactly once per frame. It runs here when the keeper is
            // selected, and in moveUnits otherwise.
            if (selectedPlayer != 4) {
                updatePlayer((byte) 1, selectedPlayer);
            } else {
                think((byte) 1);
            }
            if (ownerTeam == 1) {
                updateAttack();
            } else {
                updateDefense();
            }
            moveUnits();
            // Tackles and goals are checked only while the ball is not already in a goal, so a
            // scored ball is not counted twice.
            if (!ballInGoal) {
                checkTackles((byte) 1);
                checkTackles((byte) 0);
                checkGoal();
            }
            if (ballHoldFlag() == 0 && !ballInGoal) {
                checkBallPickup();
            }
            updateBall();
            followTarget();
            // offer a bonus when the player is two goals behind
            if (!bonusPending && awayGoals - homeGoals >= 2 && !bonusLocked) {
                bonusPending = true;
                bonusX = GameScreen.midX;
                bonusY = goalCenterY;
            }
            if (inPlay) {
                long step;
                // The limit is matchDuration in the halves and two thirds of it in extra time
                // (period 2). The last step is cut to the time remaining. Example: with a duration
                // of 90000, a clock of 89980 and a frameDelta of 50, step is 20 and the clock
                // stops at 90000.
                if (matchPeriod == 2 && matchClock + frameDelta >= matchDuration * 2L / 3L || matchPeriod != 2 && matchClock + frameDelta >= matchDuration) {
                    if (matchPeriod == 2) {
                        step = matchDuration * 2L / 3L - matchClock;
                        matchClock = matchDuration * 2L / 3L;
                    } else {
                        step = matchDuration - matchClock;
                        matchClock = matchDuration;
                    }
                    matchPeriod++;
                    // The end of the first half zeroes the clock and stops play until the player
                    // confirms in handleStoppage.
                    if (matchPeriod == 1) {
                        matchClock = 0L;
                        atHalfTime = true;
                        playStopped = true;
                        clockShown = false;
                    }
                    // At the end of the second half, a draw stops play for extra time.
                    // handleStoppage later zeroes the clock for it.
                    if (matchPeriod == 2) {
                        if (!checkMatchEnd()) {
                            matchClock = 180000L;
                            overTimeDue = true;
                            playStopped = true;
                            clockShown = false;
                        } else {
                            matchClock = 180000L;
                        }
                    }
                    // A draw after extra time starts the shoot-out. attackCount2 and moveCount
                    // count the home and away kicks taken.
                    if (matchPeriod == 3 && !checkMatchEnd()) {
                        shootOutDue = true; playStopped = true; attackCount2 = 0; moveCount = 0;
                    }
                } else {
                    matchClock += frameDelta;
                    step = frameDelta;
                }
                // Possession time uses the clipped step, so the totals never pass the period's
                // length.
                addPossessionTime(step);
            }
            return;
        }
    }

    // the player's team has the ball: it attacks, the computer's team defends
    public void updateAttack() {
        updateHomeAttack();
        updateDefendingTeam();
    }

    // the computer's team has the ball: it follows its plan, the player's team defends
    public void updateDefense() {
        planTactics();
        updateDefendingTeam();
    }

    // the keepers the player does not steer, then every animation
    public void moveUnits() {
        // The player's side is thought for here only when a field player is selected. With the
        // keeper selected, updateMatch has already run it this frame.
        think((byte) 0);
        if (selectedPlayer != 4) {
            think((byte) 1);
        }
        animateAll();
    }

    /**
     * Time goes to the side in ownerTeam. Any value other than 0 or 1 credits neither side.
     */
    public void addPossessionTime(long delta) {
        if (ownerTeam == 1) {
            homePossessionMs += delta;
        } else if (ownerTeam == 0) {
            awayPossessionMs += delta;
        }
    }

    /**
     * Only the player's taker, row 1, is steered. When the vector from headingOf passes 215 above
     * or below, the offset resets to (90, 0) and angleMode records which edge was hit. Once x
     * reaches 240, the offset turns vertical, toward +90 after the 0x20 edge and -90 otherwise.
     * Example: a vector of (100, 220) sets the offset to (90, 0), giving normalize(190, 220).
     */
    public void steerPenaltyTaker(byte side) {
        if (side != 1) return;
        int[] pos = homeTeam[1];
        int[] loc = headingOf(pos);
        if (loc[1] > 215) { lastPath[0]=90; lastPath[1]=0; angleMode=0x10; }
        else if (loc[1] < -215) { lastPath[0]=90; lastPath[1]=0; angleMode=0x20; }
        else if (loc[0] >= 240){
            if (angleMode==0x20) { lastPath[1]=90; lastPath[0]=0; }
            else { lastPath[1]=-90; lastPath[0]=0; }
        }
        int[] next = normalize(add(lastPath, loc));
        homeTeam[1][6]=next[0]; homeTeam[1][7]=next[1]; homeTeam[1][10]=0;
        updateBall();
    }

    /**
     * side is the kicking team. After the kick, the ball moves and is checked for a pickup and a
     * goal. A goal ends the frame here and is handled by restartAfterGoal.
     */
    public void updateShootOut(byte side) {
        if (!inPlay) return;
        if (penaltyKicked) {
            updateBall();
            checkBallPickup();
            checkGoal();
            if (ballInGoal) return;
        }
        // The kick is over when either keeper holds the ball, or when the ball has fully stopped.
        // In that second case the other side takes the next kick.
        if (hasBall((byte)0, (byte)4)) { playStopped=true; penaltyOver=true; return; }
        if (hasBall((byte)1, (byte)4)) { playStopped=true; penaltyOver=true; return; }
        if (ball[3]==0 && ball[4]==0 && ball[5]==0 && penaltyKicked) {
            playStopped=true; penaltyOver=true;
            ownerTeam = (side==1) ? (byte)0 : (byte)1;
            return;
        }
        if (side == 1) {
            if (!penaltyKicked) steerPenaltyTaker((byte)1);
            updateShootOutKeeper();
        } else {
            // The computer waits out the 8000 ms set by setUpPenalty, then aims at the top or
            // bottom of the goal mouth, chosen by coin. The aim is inset by half the ball width,
            // and its x comes from the left touchline interpolated at that y. Example: a ball
            // width of 8 gives an aim y of aimTopY + 4 or aimBottomY - 4.
            if (countdown < 0) {
                if (!penaltyKicked) {
                    int mid2 = fromFixed(toFixed(ballWidth())) >> 1;
                    int coin = Math.abs(random.nextInt()%2);
                    awayTeam[1][8]=0;
                    if (coin==0) {
                        int ly = GameScreen.aimTopY + mid2;
                        int lx = interpolate(GameScreen.pitchTopLeftX,GameScreen.pitchTop,GameScreen.pitchBottomLeftX,GameScreen.pitchBottom, ly);
                        int[] v = normalize(subtract(new int[]{toFixed(lx),toFixed(ly),0}, positionOf(awayTeam[1])));
                        awayTeam[1][6]=v[0]; awayTeam[1][7]=v[1];
                    } else {
                        int ly = GameScreen.aimBottomY - mid2;
                        int lx = interpolate(GameScreen.pitchTopLeftX,GameScreen.pitchTop,GameScreen.pitchBottomLeftX,GameScreen.pitchBottom, ly);
                        int[] v = normalize(subtract(new int[]{toFixed(lx),toFixed(ly),0}, positionOf(awayTeam[1])));
                        awayTeam[1][6]=v[0]; awayTeam[1][7]=v[1];
                    }
                    kickBall((byte)0,(byte)1);
                    // moveCount counts the computer's kicks for the five-kick check in
                    // handleStoppage.
                    moveCount++;
                    penaltyKicked = true;
                }
            } else {
                countdown -= frameDelta;
            }
            updateKeeper((byte)1);
        }
    }

    /**
     * aiCooldown rises by one per call and the keeper acts when it passes 5, so it acts on every
     * seventh call. Before the kick, it jumps to a random y between aimTopY and aimBottomY, which
     * needs aimBottomY greater than aimTopY. After the kick, its first action sets state 4 and a
     * dive direction of ±1 in [7]; each later action moves it 3 px that way along the right
     * touchline, unless boardLocked is set.
     */
    public void updateShootOutKeeper() {
        if (aiCooldown > 5) {
            aiCooldown = 0;
            if (!penaltyKicked) {
                int py = GameScreen.aimTopY + Math.abs(random.nextInt()%(GameScreen.aimBottomY - GameScreen.aimTopY));
                int px = interpolate(GameScreen.pitchTopRightX,GameScreen.pitchTop,GameScreen.pitchBottomRightX,GameScreen.pitchBottom, py);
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
                        int bvx = interpolate(GameScreen.pitchTopRightX,GameScreen.pitchTop,GameScreen.pitchBottomRightX,GameScreen.pitchBottom,bvy);
                        awayTeam[4][0]=toFixed(bvx); awayTeam[4][1]=toFixed(bvy);
                    }
                }
            }
        } else {
            aiCooldown++;
        }
    }

    /**
     * mode is the kicking side. reset runs first so that only the taker, the opposing keeper and
     * the ball are placed afterwards. The ball starts at rest on goalCenterY.
     */
    public void setUpPenalty(byte mode) {
        reset();
        ownerTeam = mode;
        firstKickoff   = mode;
        ballInGoal = false;
        goalBanner  = false;
        ball[9] = 1;
        ball[3] = 0;
        ball[4] = 0;
        ball[5] = 0;
        penaltyKicked = false;
        ball[1]   = toFixed(goalCenterY);
        ball[2]  = 0;
        // A computer kick waits 8000 ms. A player kick instead restarts the taker's sweep with
        // angleMode 0x20 and the offset (0, 30, 0).
        if (mode == 0) { countdown = 8000; }
        else { aiCooldown=0; angleMode=0x20; lastPath[0]=0; lastPath[1]=30; lastPath[2]=0; }
        // On a player kick, the player controls taker row 1, placed 20 px before the right box and
        // facing right, against the computer's keeper. On a computer kick, the player controls
        // keeper row 4 at the left goal.
        if (mode == 1) {
            selectedPlayer = 1;
            ball[0]=toFixed(GameScreen.rightBoxBottomX);
            homeTeam[1][0]=toFixed(GameScreen.rightBoxTopX - 20); homeTeam[1][1]=toFixed(goalCenterY);
            homeTeam[1][6]=toFixed(1); homeTeam[1][7]=0; homeTeam[1][8]=0;
            homeTeam[1][3]=0; homeTeam[1][4]=0; homeTeam[1][5]=0;
            homeTeam[1][9]=2; homeTeam[1][10]=0;
            awayTeam[4][0]=toFixed(rightGoalX); awayTeam[4][1]=toFixed(goalCenterY);
            awayTeam[4][6]=toFixed(-1); awayTeam[4][9]=2; awayTeam[4][10]=0;
        } else {
            selectedPlayer = 4;
            ball[0]=toFixed(GameScreen.leftBoxBottomX);
            awayTeam[1][0]=toFixed(GameScreen.leftBoxTopX + 20); awayTeam[1][1]=toFixed(goalCenterY);
            awayTeam[1][6]=toFixed(-1); awayTeam[1][7]=0; awayTeam[1][8]=0;
            awayTeam[1][3]=0; awayTeam[1][4]=0; awayTeam[1][5]=0;
            awayTeam[1][9]=2; awayTeam[1][10]=0;
            homeTeam[4][0]=toFixed(leftGoalX); homeTeam[4][1]=toFixed(goalCenterY);
            homeTeam[4][6]=toFixed(1); homeTeam[4][9]=2; homeTeam[4][10]=0;
        }
        kickoffBallX=ballX();
        kickoffBallY=ballY();
        // Row 1 is the taker on both sides, so the owning unit is 1.
        ownerUnit=1;
        clampCamera();
        updateBall();
        boardLocked = false;
        resetAnimationDelays();
    }

    /**
     * In the shoot-out, the side that was scored on takes the next kick, and handleStoppage sets
     * it up on the next confirm. Before the shoot-out, the side that was scored on kicks off at
     * once: a home goal gives kickOff(0).
     */
    public void restartAfterGoal() {
        if (matchPeriod >= 3) {
            ownerTeam = homeScored ? (byte)0 : (byte)1;
            nextPenaltyDue = true;
        } else {
            kickOff(homeScored ? (byte)0 : (byte)1);
            playStopped = false;
        }
        ballInGoal = false;
        goalBanner = false;
    }

    // a cup leg is over: its bonus and its saved match go
    public void cupCleanup() {
        clearHeldKeys();
        deleteProgress();
    }

    /**
     * All three bonus flags are cleared, so a new half, extra time or cup leg starts with no bonus
     * on offer or locked.
     */
    public void clearHeldKeys() {
        bonusReady  = false;
        bonusLocked = false;
        bonusPending  = false;
    }

    /**
     * Once a goal's countdown has run out, play restarts without a key. Otherwise a confirm key
     * (FIRE, SOFT_LEFT or 5, or SOFT_LEFT as the last key code) is needed, and any other key is
     * thrown away. Only the first set flag in the chain below is handled per confirm.
     */
    public void handleStoppage() {
        if (ballInGoal && countdown <= 0) restartAfterGoal();

        if (this.pressedKey != GameScreen.FIRE && this.pressedKey != GameScreen.SOFT_LEFT &&
            this.pressedKey != GameScreen.KEY_NUM5 &&
            this.lastKeyCode != GameScreen.SOFT_LEFT) {
            this.releasedKey = 0; this.pressedKey = 0; inPlay = false;
            return;
        }
        if (atHalfTime) {
            // Half time gives each side 2 power-ups again, clears the player's cooldown, and lets
            // the side that did not start kick off. Extra time is kicked off by the side that
            // started the match.
            homePowerUps = 2; awayPowerUps = 2; homePowerUp[3]=0; initRegions();
            kickOff(firstKickoff==1 ? (byte)0 : (byte)1); atHalfTime=false;
            playStopped = false; matchClock = 0;
            clearHeldKeys();
        } else if (overTimeDue) {
            homePowerUps = 2; awayPowerUps = 2; homePowerUp[3]=0; initRegions();
            overTimeDue=false; kickOff(firstKickoff); playStopped=false; matchClock=0;
            clearHeldKeys();
        } else if (suddenDeathDue) { suddenDeathDue=false; penaltySetUp=true; setUpPenalty((byte)0); }
        else if (shootOutDue)  { shootOutDue=false; penaltySetUp=true; setUpPenalty((byte)0); }
        else if (ballInGoal) { restartAfterGoal(); }
        else if (penaltyOver) {
            penaltyOver = false;
            ownerTeam = (ownerTeam == 1) ? (byte)1 : (byte)0;
            nextPenaltyDue = true;
        } else if (nextPenaltyDue) {
            nextPenaltyDue = false;
            if (matchPeriod == 3 && attackCount2 >= 5 && moveCount >= 5) {
                if (!checkMatchEnd()) { suddenDeathDue=true; matchPeriod=4; attackCount2=0; moveCount=0; homeGoals=0; awayGoals=0; }
            } else if (matchPeriod == 4 && homeGoals != awayGoals && attackCount2 == moveCount) {
                matchFinished = true; kickoffPrompt = false; countdown = 3000;
            } else {
                setUpPenalty(ownerTeam); penaltySetUp = true;
            }
        } else if (penaltySetUp) {
            penaltySetUp = false; playStopped = false;
        }
        // The key fields are consumed and inPlay is dropped, so play input is read only after
        // handleKickoffInput sets inPlay again.
        this.releasedKey=0; this.pressedKey=0; inPlay=false;
    }

    /**
     * In periods 0 to 2, a computer kick-off waits for a confirm key and then makes the computer's
     * unit shoot. On the player's kick-off, FIRE or 5 starts play, up or left cycles the receiver
     * 1→2→3→1, and down or right cycles it 3→2→1→3, turning row 0 toward the receiver. In the
     * shoot-out, play starts at once.
     */
    public void handleKickoffInput() {
        if (matchPeriod < 3) {
            if (ownerTeam == 0) {
                if (this.pressedKey==GameScreen.FIRE || this.pressedKey == GameScreen.KEY_NUM5 || this.pressedKey == GameScreen.SOFT_LEFT) {
                    inPlay=true; shootBall((byte)0,ownerUnit); kickoffPrompt=false;this.releasedKey=0; this.pressedKey=0;
                }
            } else {
                if (this.pressedKey==GameScreen.FIRE || this.pressedKey == GameScreen.KEY_NUM5) {
                    inPlay=true;
                } else if (this.pressedKey == GameScreen.UP || this.pressedKey == GameScreen.KEY_NUM2 ||
                           this.pressedKey == GameScreen.LEFT || this.pressedKey == GameScreen.KEY_NUM4) {
                    homePassTarget = (homePassTarget == 3) ? 1 : (byte)(homePassTarget+1);
                    int[] tp = normalize(subtract(positionOf(homeTeam[homePassTarget]), positionOf(homeTeam[0])));
                    homeTeam[0][6]=tp[0]; homeTeam[0][7]=tp[1];
                    passTargetPoint =positionOf(homeTeam[homePassTarget]);
                    this.releasedKey=0; this.pressedKey=0;
                } else if (this.pressedKey == GameScreen.DOWN || this.pressedKey == GameScreen.KEY_NUM8 ||
                           this.pressedKey == GameScreen.RIGHT || this.pressedKey == GameScreen.KEY_NUM6) {
                    homePassTarget = (homePassTarget == 1) ? 3 : (byte)(homePassTarget-1);
                    int[] tp = normalize(subtract(positionOf(homeTeam[homePassTarget]), positionOf(homeTeam[0])));
                    homeTeam[0][6]=tp[0]; homeTeam[0][7]=tp[1];
                    passTargetPoint =positionOf(homeTeam[homePassTarget]);
                    this.releasedKey=0; this.pressedKey=0;
                }
            }
        } else {
            inPlay=true;
        }
    }

    public void handleMatchInput() {
        // Score entry takes two digit keys. The first sets home goals and the second sets away
        // goals and ends the match.
        if (enteringScore) {
            if (lastKeyCode == GameScreen.KEY_NUM0 || lastKeyCode == GameScreen.KEY_NUM1 ||
                lastKeyCode == GameScreen.KEY_NUM2 || lastKeyCode == GameScreen.KEY_NUM3 ||
                lastKeyCode == GameScreen.KEY_NUM4 || lastKeyCode == GameScreen.KEY_NUM5 ||
                lastKeyCode == GameScreen.KEY_NUM6 || lastKeyCode == GameScreen.KEY_NUM7 ||
                lastKeyCode == GameScreen.KEY_NUM8 || lastKeyCode == GameScreen.KEY_NUM9)       {
                if (digitCount==0) homeGoals=lastKeyCode-GameScreen.KEY_NUM0;
                else               awayGoals=lastKeyCode-GameScreen.KEY_NUM0;
                digitCount++;
                if (digitCount>1) { enteringScore=false; matchFinished=true; countdown=3000; }
            }
            return;
        }
        // Key 1 resets the digit count, so the next entry starts with home goals.
        if (lastKeyCode==GameScreen.KEY_NUM1) { enteringScore=false; digitCount=0; }
        // The menu opens on SOFT_RIGHT except at full time or half time. The frame after it
        // returns, the request is consumed together with the keys.
        if (lastKeyCode == GameScreen.SOFT_RIGHT && !matchFinished && !atHalfTime) {
            menuRequested=true; confirmMode=false; menuIndex=0; gameState=-2; return;
        }
        if (menuRequested) { menuRequested=false; this.releasedKey=0; this.pressedKey=0; return; }

        if (matchFinished) {
            if (this.pressedKey==GameScreen.FIRE || this.pressedKey == GameScreen.SOFT_LEFT ||
                this.pressedKey == GameScreen.KEY_NUM5 || lastKeyCode == GameScreen.SOFT_LEFT) {
                // A cup result is written as "home-away", shifted by 4 slots in phase 2. Example:
                // winning 3-1 with cupIndex 2 in phase 2 writes cupResults[5]. A win adds
                // homeGoals × cupLeg to cupScore. A loss adds homeGoals × cupIndex, saves that as
                // finalScore, then resets the cup to its first leg and saves again.
                if (cupMode) {
                    if (homeGoals > awayGoals) {
                        cupCleanup();
                        if (cupPhase==2) cupResults[cupIndex-1+4] = homeGoals+"-"+awayGoals;
                        else             cupResults[cupIndex-1]   = homeGoals+"-"+awayGoals;
                        cupScore+=homeGoals*cupLeg;
                        finalScore=cupScore;
                        saveCupInfo(); advanceCup();
                    } else {
                        // Lost — accumulate score, then start fresh
                        cupCleanup();
                        if (cupPhase==2) cupResults[cupIndex-1+4] = homeGoals+"-"+awayGoals;
                        else             cupResults[cupIndex-1]   = homeGoals+"-"+awayGoals;
                        cupScore+=homeGoals*cupIndex;
                        finalScore=cupScore;
                        saveCupInfo();
                        cupScore=0; cupIndex=1; cupPhase=1; cupWins=0; cupLeg=1; saveCupInfo();
                    }
                }
                // These cup fields are read after the updates above. The result screen (state 19)
                // shows menu 3 for this win case, 1 for any other win, and 2 for a loss or a draw.
                if (homeGoals>awayGoals && cupIndex==2 && cupPhase==1) { menuIndex=3; cupScore=0; saveCupInfo(); }
                else if (homeGoals>awayGoals)  menuIndex=1;
                else if (homeGoals<=awayGoals) menuIndex=2;
                changeState(19);
                return;
            }
        }

        // Stoppages are handled before any other input, and no play input is read while stopped or
        // finished.
        if (playStopped) handleStoppage();

        if (matchFinished || playStopped) return;

        if (!inPlay) {
            if (ownerTeam==0) kickoffPrompt=true;
            handleKickoffInput();
        }
        if (!inPlay) return;

        // Released keys
        if (this.releasedKey == GameScreen.FIRE || this.releasedKey == GameScreen.KEY_NUM5) {
            elapsedTicks = System.currentTimeMillis(); this.releasedKey=0; return;
        }
        if (this.releasedKey == GameScreen.UP || this.releasedKey == GameScreen.KEY_NUM2) {
            // A selected keeper that is not in state 5 gets the normal move in regulation time. In
            // the shoot-out, it steps 8 px per release and has [6] and [7] set to ±181 by its side
            // and direction. Field players in state 3 ignore up and down.
            if (selectedPlayer == 4 && homeTeam[4][9] != 0x5) {
                if (matchPeriod < 3) applyInput((byte)1, selectedPlayer, (byte) 0x10);
                else {
                    homeTeam[4][1]-=toFixed(8); homeTeam[4][7]=-181;
                    homeTeam[4][6]=(homeTeam[4][15]==1)?181:-181;
                    applyMove((byte)1,false,true);
                }
                updateKeeper((byte)1); return;
            }
            if (homeTeam[selectedPlayer][9] != 0x3) applyInput((byte)1,selectedPlayer,(byte)0x10);
            return;
        }
        if (this.releasedKey == GameScreen.DOWN || this.releasedKey == GameScreen.KEY_NUM8) {
            if (selectedPlayer == 4 && homeTeam[4][9] != 0x5) {
                if (matchPeriod < 3) applyInput((byte)1, selectedPlayer,(byte)0x20);
                else {
                    homeTeam[4][1]+=toFixed(8); homeTeam[4][7]=181;
                    homeTeam[4][6]=(homeTeam[4][15]==1)?181:-181;
                    applyMove((byte)1,false,true);
                }
                updateKeeper((byte)1); return;
            }
            if (homeTeam[selectedPlayer][9] != 0x3) applyInput((byte)1,selectedPlayer,(byte)0x20);
            return;
        }
        if (this.releasedKey == GameScreen.LEFT || this.releasedKey == GameScreen.KEY_NUM4) {
            // Left and right move field players only, never the keeper.
            if (selectedPlayer != 4 && homeTeam[selectedPlayer][9] != 0x3) applyInput((byte)1,selectedPlayer,(byte)2);
            return;
        }
        if (this.releasedKey == GameScreen.RIGHT || this.releasedKey == GameScreen.KEY_NUM6) {
            if (selectedPlayer != 4 && homeTeam[selectedPlayer][9] != 0x3) applyInput((byte)1,selectedPlayer,(byte)1);
            return;
        }

        // Key 0: pick the nearest unit or launch the selected one
        if (this.pressedKey == GameScreen.KEY_NUM0) {
            if (!hasBall((byte)1,selectedPlayer) && matchPeriod<3) selectNearestUnit();
            else kickBall((byte)1,selectedPlayer);
            this.releasedKey=0; this.pressedKey=0; return;
        }

        if (this.pressedKey == GameScreen.FIRE || this.pressedKey == GameScreen.KEY_NUM5) {
            // FIRE with the ball does nothing in state 5. In the shoot-out, a press counts a home
            // kick for the five-kick check and marks the kick as taken.
            if (hasBall((byte)1,selectedPlayer)) {
                if (homeTeam[selectedPlayer][9]!=0x5) {
                    if (matchPeriod >= 3) { attackCount2++; penaltyKicked = true; }
                    if (selectedPlayer != 4) {
                        // a quick second press within a second prepares instead of launching
                        if (System.currentTimeMillis()-elapsedTicks<1000 && matchPeriod<3) shootBall((byte)1,selectedPlayer);
                        else kickBall((byte)1,selectedPlayer);
                    } else {
                        // Without a receiver set, the keeper passes to 0 when below the goal
                        // centre (larger y) and to 1 otherwise.
                        if (homePassTarget==-1) {
                            if (teamY((byte)1,(byte)4) > goalCenterY) homePassTarget=0;
                            else homePassTarget=1;
                        }
                        passBallTo((byte)1,homePassTarget);
                    }
                    frameCounter2=0;
                }
            } else {
                // Without the ball, a field player tackles only when the computer owns the ball
                // and before the shoot-out.
                if (ownerTeam==0 && matchPeriod<3 && selectedPlayer!=4) tackle((byte)1,selectedPlayer);
            }
            this.pressedKey=0; this.releasedKey=0; return;
        }

        if (this.pressedKey == GameScreen.KEY_STAR) {
            // In cup mode, the power-up needs three cup wins; otherwise it needs at least one
            // unlocked power. The selected unit activates a type-3 power.
            if (cupMode?(cupWins==3):(unlockedPowers>0)) {
                activatePowerUp((byte)1, selectedPlayer,(byte)3);
                this.pressedKey=0; this.releasedKey=0;
            }
            return;
        }

        if (this.pressedKey == GameScreen.KEY_POUND) {
            // cycleIndex wraps to 0 past the last unlocked power and never exceeds 3. Example:
            // with 2 unlocked, it goes 1 → 0 → 1.
            cycleIndex++;
            if (!cupMode) {
                if (cycleIndex>unlockedPowers-1) cycleIndex=0;
                if (cycleIndex>3) cycleIndex=0;
            } else {
                if (cycleIndex>cupWins-1) cycleIndex=0;
                if (cycleIndex>3) cycleIndex=0;
            }
            this.pressedKey=0; this.releasedKey=0; return;
        }

        if (matchPeriod < 3) return;
    }

    /**
     * Slots 0 to 13 of every row are zeroed, [14] is set to -1, [9] to 2 and the power-up mark
     * [21] to 0. Both power-ups are reset too, so each kick-off restarts their 300-tick cooldown.
     */
    public void reset() {
        cycleIndex = 1;
        timeStop = false;
        resetPowerUp((byte) 1);
        resetPowerUp((byte) 0);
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
        resetAnimationDelays();
    }

  public void updatePowerUp(byte teamIndex)
  {
    int[] timers =  (teamIndex == 1) ? homePowerUp : awayPowerUp;

    // The cooldown [3] drops by 2 per frame while the player's team has the ball and by 1
    // otherwise, and only while homePowerUps is above zero, for either team. It stops at 0.
    // Example: 300 with the ball takes 150 frames.
    if (timers[3] != 0)
    {
      if (homePowerUps > 0)
      {
        if (ownerTeam == 1)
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
    // A type-1 power is not counted down here. Other active types lose one from [2] per frame,
    // with type 3 held until timeStopSlowdown reaches 10.
    if (timers[0] == 1 && timers[1] != 1)
    {
      if (timers[2] != 0)
      {
        if ((timers[1] != 3) || (timeStopSlowdown == 10))
        {
          timers[2]--;
        }
      }
      else
      {
        // At expiry, type 3 ends the time stop. Type 4 first clears flag [2] of its extra array
        // (colorTable for the player, moveFrames for the computer), and is reset only once that
        // array's [1] is 0.
        if (timers[1] == 3) { timeStop = false;
                          timeStopOwner = -1; }

        if (timers[1] != 4) resetPowerUp(teamIndex);
        else
        {
          int[] extra = (teamIndex == 1) ? colorTable : moveFrames;
          if (extra[2] == 1)
          {
            extra[2] = 0;
          }
          else if (extra[1] == 0)
          {
            resetPowerUp(teamIndex);
          }
        }
      }
    }
  }

  /**
   * Clearing the flags starts a 300-tick cooldown, which canUsePowerUp requires to reach 0 before
   * another use.
   */
  public void resetPowerUp(byte teamIndex)
  {
    int[] powerUp = (teamIndex == 1) ? homePowerUp : awayPowerUp;
    powerUp[0] = 0;
    powerUp[1] = 0;
    powerUp[2] = 0;
    powerUp[3] = 300;
    clearPath();
  }

    /**
     * Nothing happens during a time stop or when canUsePowerUp refuses. An activation runs for 50
     * ticks and marks the unit's [21] with its type. A time stop records its owner as team << 4 |
     * slot; for example, home slot 2 gives 0x12.
     */
    public void activatePowerUp(byte team, byte slot, byte type) {
        if (timeStop) {
            return;
        }
        int[] player = teamRow(team, slot);
        if (!canUsePowerUp(team, slot)) {
            return;
        }
        int[] powerUp = team == 1 ? homePowerUp : awayPowerUp;
        powerUp[0] = 1;
        powerUp[1] = type;
        powerUp[2] = 50;
        player[21] = type;
        if (type == 3) {
            timeStop = true;
            timeStopOwner = (byte) (team << 4 | slot);
            timeStopSlowdown = 0;
        }
        if (team == 0) {
            awayPowerUpUsed = true;
            powerUpTime = System.currentTimeMillis();
            // The taunt index comes from the activation time modulo the taunt count. abs keeps it
            // non-negative after the int cast.
            tauntIndex = Math.abs((int) powerUpTime % screen.taunts.length);
            awayPowerUps--;
        } else {
            homePowerUpUsed = true;
            powerUpTime = System.currentTimeMillis();
            homePowerUps--;
        }
    }

    /**
     * Only the computer's remaining count is checked here; the player's limit is checked by the
     * STAR key handler. Keepers and shoot-out periods are always refused. Field players qualify
     * with no power active and the cooldown at 0.
     */
    public boolean canUsePowerUp(byte team, byte slot) {
        if (team == 0 && awayPowerUps <= 0) {
            return false;
        }
        if (slot != 4 && matchPeriod <= 2) {
            int inUse = team == 1 ? homePowerUp[0] == 1 ? 1 : 0 : awayPowerUp[0] == 1 ? 1 : 0;
            int cooldown = team == 1 ? homePowerUp[3] : awayPowerUp[3];
            return inUse == 0 && cooldown == 0;
        }
        return false;
    }
}
