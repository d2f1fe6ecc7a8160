/*
 * Runs the ball and the view on top of the match state. Players and the ball are int arrays whose
 * fields hold fixed-point position, velocity and heading, plus state and animation frame; the
 * vector helpers called here steer them. updateBall moves a loose ball with friction, edge stops
 * and bounces, or pins a held ball to its holder. checkBallPickup settles possession through the
 * subclass's takeBall, and checkGoal credits goals. The camera offsets are stored negated, as the
 * view's left and top edge. sortDrawOrder rebuilds the list that orders the ball and on-screen
 * players by y.
 */
package unnamed;

import com.anino.framework.GameFrameworkMIDlet;

// The ball and the camera: the steering vectors, the ball's flight, bounces and goals, who
// picks it up, the draw order and the accessors of the players' rows.
public abstract class BallPhysics extends GameRecords
{
    public BallPhysics(GameFrameworkMIDlet midlet)
    {
        super(midlet);
    }

    /**
     * Called when a player or keeper reaches the ball; keeperCatch passes unit 4, the keeper row.
     */
    public abstract void takeBall(byte team, byte unit);

    /**
     * Moves the view after the ball once it leaves a band. Because >> binds looser than + and -,
     * each bound is ((-cameraX - 10) + visibleWidth) >> 1: a left edge of 40 and a width of 176
     * give 103, and the upper bound gives 113. Outside the band, the left edge becomes the ball
     * minus half the width, never below 0. On the other side, the right edge becomes the ball plus
     * half the width, never beyond 309; y works the same way up to 192.
     */
    public void clampCamera()
    {
        if (ballX() < (-cameraX - 10) + visibleWidth >> 1)
        {
            cameraX = -Math.max(0, ballX() - (visibleWidth >> 1));
        }
        else if (ballX() > (-cameraX + 10) + visibleWidth >> 1)
        {
            cameraX = -(Math.min(309, ballX()
                               + (visibleWidth >> 1)) - visibleWidth);
        }

        if (ballY() < (-cameraY - 10) + visibleHeight >> 1)
        {
            cameraY = -Math.max(0, ballY() - (visibleHeight >> 1));
        }
        else if (ballY() > (-cameraY + 10) + visibleHeight >> 1)
        {
            cameraY = -(Math.min(192, ballY()
                               + (visibleHeight >> 1)) - visibleHeight);
        }
    }

    /**
     * Eases the view centre toward the ball instead of jumping. The step shrinks as the gap
     * closes: 9, 6, 3 or 1 pixels for gaps over 18, over 12, over 6, or smaller. Example: a centre
     * x of 100 and a ball at 80 leave a gap of 20, a step of 9 and a new centre of 91. The result
     * is kept in targetX/targetY, then turned back into a negated camera offset.
     */
    public void followTarget()
    {
        int destX = -cameraX + (visibleWidth >> 1);
        int destY = -cameraY + (visibleHeight >> 1);
        int curX = ballX();
        int curY = ballY();
        int iDispX = 0;
        int iDispY = 0;
        int iIncX = 0;
        int iIncY = 0;

        if (Math.abs(destX - curX) > 18)
        {
            iIncX = 9;
        }
        else if (Math.abs(destX - curX) > 12)
        {
            iIncX = 6;
        }
        else if (Math.abs(destX - curX) > 6)
        {
            iIncX = 3;
        }
        else
        {
            iIncX = 1;
        }

        if (Math.abs(destY - curY) > 18)
        {
            iIncY = 9;
        }
        else if (Math.abs(destY - curY) > 12)
        {
            iIncY = 6;
        }
        else if (Math.abs(destY - curY) > 6)
        {
            iIncY = 3;
        }
        else
        {
            iIncY = 1;
        }

        if (destX > curX)
        {
            // A step larger than the gap would pass the ball, so the centre lands on the ball
            // instead.
            iDispX = destX - iIncX;

            if (iDispX < curX)
            {
                iDispX = curX;
            }
        }
        else
        {
            iDispX = destX + iIncX;

            if (iDispX > curX)
            {
                iDispX = curX;
            }
        }

        if (destY > curY)
        {
            iDispY = destY - iIncY;

            if (iDispY < curY)
            {
                iDispY = curY;
            }
        }
        else
        {
            iDispY = destY + iIncY;

            if (iDispY > curY)
            {
                iDispY = curY;
            }
        }

        targetX = iDispX;
        targetY = iDispY;
        cameraX = -iDispX + (visibleWidth >> 1);
        cameraY = -iDispY + (visibleHeight >> 1);

        // These clamps keep the view's left and top edge at or after 0 and its right and bottom
        // edge at or before 309 and 192, using the real screen size.
        if (cameraX > 0)
        {
            cameraX = 0;
        }

        if (cameraY > 0)
        {
            cameraY = 0;
        }

        if (cameraX < -309 + screen.getWidth())
        {
            cameraX =  -309 + screen.getWidth();
        }

        if (cameraY < -192 + screen.getHeight())
        {
            cameraY =  -192 + screen.getHeight();
        }
    }
    
    
    /**
     * True when the dot product of the unit heading and the unit direction to target falls under
     * the bound. Targets near straight ahead give a large dot and are not clear; raising the bound
     * lets more of them count as clear.
     */
    public boolean isClear(int[] origin, int[] heading, int[] target)
    {
    	return isClearWithin(origin, heading, target, 181);
    }

    public boolean isClearWithin(int[] origin, int[] heading, int[] target, int bound)
    {
    	int[] direction = normalize(subtract(target, origin));
    	
        return dot(unitVector(heading), direction) < bound;
    }
    
    /**
     * Sorts v against an inclusive range: -1 below min, 1 above max, 0 within. planMove uses it to
     * pick the row and column of its step table.
     */
    public int clampSign(int v, int min, int max)
    {    	
		if (v < min)
		{					
			return -1;
		}
		else if (v > max)
		{					
			return 1;
		}
		else
		{					
			return 0;
		}
    } 
    
    /**
     * Extrapolates v along a by factor, and also leaves the result in lastPath2.
     */
    public int[] predictPath(int[] v, int[] a, int factor)
    {
    	lastPath2 = add(v, scale(a, factor));
    	
    	return lastPath2;
    }

    /**
     * Offset from the point v + g to target: what is still needed after moving by g.
     */
    public int[] shiftPoint(int[] v, int[] g, int[] target)
    {		
    	return subtract(subtract(target, v), g);
    }
    
    /**
     * Aims a body at a moving target by leading it. interceptPath passes a, b and source as the
     * body's position, velocity and heading, and target, hi and hm as the other body's. If the
     * other body has no speed, this returns the offset to its current spot. Otherwise two dot
     * products are each sorted into -1, 0 or 1. The first picks the table row, from the own
     * heading against the line to the target; the second picks the column, from the own heading
     * against the target's heading. The chosen fixed-point factor sets how far along hi the target
     * is projected.
     */
    public int[] planMove(int[] a, int[] b, int[] source, int[] target, int[] hi, int[] hm, int maxStep)
    {    	    	
    	if (fromFixed(vecLength(hi)) == 0)
    	{     		
    		return shiftPoint(a, b, target);
    	}
    	
    	int[] toTarget = subtract(target, a);
    	
    	int targetDistance = vecLength(toTarget);
    	
    	int[] toTargetDirection = normalize(toTarget);    	
    	
    	int dot1 = dot(unitVector(source), unitVector(hm));
    	
    	int dot2 = dot(unitVector(source), toTargetDirection);
    	
        // Grows with both distance and own speed, so a far or fast chaser leads the target
        // further.
        int rotate = fixedMul(targetDistance, vecLength(b));
        
        int x1 = clampSign(dot2, -181, 181);
        
        int x2 = clampSign(dot1, -181, 181);
    	
    	int step = 0;
    	
    	switch (x1)
    	{
    		case -1:    			
    			switch (x2)
    			{
    				case -1:		
    					step = toFixed(2);
		    			break;
		    			
    				case 0:						
    					step = toFixed(2);
		    			break;
		    			
    				case 1:					
    					step = 128;
		    			break;    							
    			}
    		break;
    		
    		case 0:    			
    			switch (x2)
    			{
    				case -1:					
    					step = toFixed(4);
		    			break;
		    			
    				case 0:					
    					step = 205;
		    			break;
		    			
    				case 1:					
    					step = toFixed(1);
		    			break;    							
    			}
    		break;
    		
    		case 1:    			
    			switch (x2)
    			{
    				case -1:					
    					step = 218;
		    			break;
		    			
    				case 0:					
    					step = 461;
		    			break;
		    			
    				case 1:					
    					step = toFixed(4);
		    			break;    							
    			}
    		break;
    	}  
    	
    	// Capped by maxStep. The returned offset is measured from where the body will be after its
    	// own velocity step.
    	step = fixedMul(rotate, step);

    	return shiftPoint(a, b, predictPath(target, hi, step > maxStep ? maxStep : step));
    }    
         
    /**
     * If the body's next velocity step is longer than the distance to target, the body snaps onto
     * target in x and y, and its x and y velocity are zeroed, so it never overshoots. Otherwise
     * lastPath gets the correction target minus position minus velocity, and the body is left
     * unchanged. clearPath runs first, so lastPath is zero after a snap.
     */
    public void pathTo(int[] body, int[] target)
    {    	    	
    	clearPath();
    	
    	int[] velocity = velocityOf(body);    	
    	int[] position = positionOf(body);
    	int[] nextPoint = add(velocity, position);
    	    	    	    	
    	if (vecLength(subtract(position, nextPoint)) > vecLength(subtract(position, target)))
    	{    		
    		body[0] = target[0];
    		body[1] = target[1];
    		
    		body[3] = 0;
    		body[4] = 0;    		    		    
    	}
    	else    	
    	{    			
    		lastPath = subtract(subtract(target, position), velocity);
    	}
    }

    /**
     * Leaves in lastPath the offset that planMove computes toward where other is predicted to be;
     * the body itself is not moved.
     */
    public void interceptPath(int[] body, int[] other, int maxStep)
    {    	    	
    	clearPath();
    	
    	int[] velocity = velocityOf(body);
    	
    	int[] position = positionOf(body);
    	int[] heading = headingOf(body);
    	
    	int[] otherVelocity = velocityOf(other);
    	
    	lastPath = planMove(position, velocity, heading, 
    	positionOf(other), otherVelocity,
    	headingOf(other), maxStep);
    }

    /**
     * Adds force, clamped to forceLimit, to the body's velocity, clamps the sum to speedLimit and
     * stores it in fields 3 and 4. A speed that fromFixed turns into 0 keeps the old heading, so a
     * stopped body still faces its last way.
     */
    public int[] accelerate(int[] body, int[] force, int forceLimit, int speedLimit, int extra)
    {    	
        int[] clamped = clampLength(force, forceLimit);
        
        int[] displacement = add(velocityOf(body), clamped);
        
        int[] limited = clampLength(displacement, speedLimit);
        
        body[3] = limited[0];
        body[4] = limited[1];

        if (fromFixed(vecLength(limited)) != 0)
        {
            // Direction bits are taken before the heading (fields 6 and 7) changes, so a turn can
            // be seen. A turn resets the animation frame (field 10) to 0, so the new direction's
            // animation starts from its first frame.
            byte second = directionBitsOf(body);
            
            int[] heading = normalize(limited);            	            

            body[6] = heading[0];
            body[7] = heading[1];

            if (second != directionBitsOf(body))
            {
            	body[10] = 0;               
            }            
        }

        return body;
    }

    // Returns the number of rows in the side's team array
    public int teamSize(byte role)
    {
    	// Side 1 maps to homeTeam and side 0 to awayTeam; any other value yields 0, so a loop
    	// bounded by it runs no times.
    	if (role == 1)
    	{
    		return homeTeam.length;
    	}
    	else if (role == 0)
    	{
    		return awayTeam.length;
    	}
    	else
    	{
    		return 0;
    	}
    }

    // Returns the team array for the side
    public int[][] teamsFor(byte role)
    {
    	// Any side other than 1 or 0 gives null, so callers must pass one of the two.
    	if (role == 1)
    	{
    		return homeTeam;
    	}
    	else if (role == 0)
    	{
    		return awayTeam;
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * This and the accessors below read one row through teamRow: fields 0 and 1 are the
     * fixed-point position, 9 the state and 10 the animation frame. The byte casts keep only the
     * low 8 bits.
     */
    public int teamX(byte role, byte n)
    {
    	return fromFixed(teamRow(role, n)[0]);
    }

    public int teamY(byte role, byte n)
    {
    	return fromFixed(teamRow(role, n)[1]);
    }

    public byte teamState(byte role, byte n)
    {
    	return (byte) teamRow(role, n)[9];
    }
    
    public byte teamFrame(byte role, byte n)
    {
    	return (byte) teamRow(role, n)[10];
    }

    public void setTeamFrame(byte role, byte n, int value)
    {
    	teamRow(role, n)[10] = value;
    }

    public void setTeamState(byte role, byte n, int val)
    {
    	teamRow(role, n)[9] = val;
    }

    public byte slotDirectionBits(byte role, byte n)
    {
    	return directionBitsOf(teamRow(role, n));
    }
    
    public int ballX()
    {
    	return fromFixed(ball[0]);
    }

    /**
     * Unlike the teamRow accessors, any side other than 1 reads awayTeam here; field 13 is
     * returned as stored.
     */
    public int teamAnimation(byte role, byte n)
    {
    	if (role == 1)
    	{
    		return homeTeam[n][13];
    	}
    	else
    	{
    		return awayTeam[n][13];
    	}
    }

    public int ballY()
    {
    	return fromFixed(ball[1]);
    }

    public int ballZ()
    {
    	return fromFixed(ball[2]);
    }

    /**
     * Field 9 of ball is 1 while a player holds it; updateBall and ballMoving branch on it.
     */
    public byte ballHoldFlag()
    {
    	return (byte) ball[9];
    }    

    /**
     * Width and height both come from team parameter 3, so reach and draw tests treat a player as
     * square.
     */
    public int playerWidth(byte role)
    {
    	return fromFixed(teamParam(role, 3));
    }
    
    public int playerHeight(byte role)
    {
    	return fromFixed(teamParam(role, 3));
    }
    
    /**
     * Ball size in pixels; reach and edge tests use half of it.
     */
    public int ballWidth()
    {
    	return 3;
    }

    public int ballHeight()
    {
    	return ballWidth();
    }
    
    
    /**
     * Zeroes lastPath element by element, so the same array is reused across calls.
     */
    public void clearPath()
    {
    	lastPath[0] = 0;
        lastPath[1] = 0;
        lastPath[2] = 0;
    }

    // inserts pick into the list kept sorted by ascending cost
    public void insertDrawItem(int pick, int cost)
    {
		// carry holds the entry displaced by the insert and is pushed one slot down at each later
		// index, so a full list loses its last entry. A cost equal to a stored one goes after it.
		// A cost not below any stored cost, empty slots at 1000 included, is dropped. Example:
		// costs 10, 30, 1000 plus an insert of 20 give 10, 20, 30.
		byte carry = -1;
		
        int carryCost = 1000;
        
		boolean inserted = false;

        for (int k = 0; k < drawOrder.length; k++)
        {
            // The shift runs before the insertion test, so the slot filled on this pass is not
            // shifted until the next index.
            if (inserted)
            {
            	byte tmpByte = drawOrder[k];
                int tmpCost = drawOrderY[k];
                
                drawOrder[k] = carry;
                drawOrderY[k] = carryCost;
                
                carry = tmpByte;
                carryCost = tmpCost;
            }

            if (cost < drawOrderY[k] && !inserted)
            {
            	carry = drawOrder[k];
            	carryCost = drawOrderY[k];
            	drawOrder[k] = (byte) pick;
            	drawOrderY[k] = cost;
            	
                inserted = true;
            }
        }
    }

    
    /**
     * Rebuilds the order on each call. All slots are emptied to -1 with cost 1000. Then the ball
     * (id 0) and each player inside the view plus a 10-pixel margin are inserted, keyed by y, so
     * items lower on the pitch sort later. Home players get ids 10+n and away players 20+n.
     */
    public void sortDrawOrder()
    {
        int maxX = 0, maxY = 0, w = 0, h = 0;        
        
        for (int k = 0; k < drawOrder.length; k++)
        {
        	drawOrder[k] = -1;
        	drawOrderY[k] = 1000;
        }
        
        insertDrawItem(0, ballY());
        // The rectangle starts 10 pixels left of and above the view, never below 0, and is 20
        // pixels wider and taller, so players partly on screen are kept.
        maxX = Math.max(-cameraX - 10, 0);
        maxY = Math.max(-cameraY - 10, 0);
        w = visibleWidth + 20;
        h = visibleHeight + 20;
        
        // The index runs over homeTeam's length and is used for the same row of both sides.
        for (byte n = 0; n < homeTeam.length; n++)
        {
            if (inRect(teamX((byte) 1, n), teamY((byte) 1, n), maxX, maxY,
                    w, h))
            {
                insertDrawItem(10 + n, teamY((byte) 1, n));
            }

            if (inRect(teamX((byte) 0, n), teamY((byte) 0, n), maxX, maxY,
                    w, h))
            {
                insertDrawItem(20 + n, teamY((byte) 0, n));
            }
        }
    }

    public boolean hasBall(byte t, byte u) {
        return t == ownerTeam && ballHoldFlag() == 1 && ownerUnit == u;
    }

    /**
     * Field 15 of the keeper row (index 4) picks the box: 0 uses the right penalty box, any other
     * value the left.
     */
    public boolean isInRange(byte team, int x, int y) {
        if (teamRow(team, (byte) 4)[15] == 0) {
            return isInRightBox(x, y);
        }
        return isInLeftBox(x, y);
    }

    /**
     * Lets the keeper (row 4) take the ball only inside its own box, and returns 4; otherwise it
     * returns -1. A diving keeper (state 5, frame at least 1) catches anything inside its dive
     * box. That box lies left of the keeper's x by its width, and above the keeper when heading y
     * is negative, below it otherwise. A standing keeper needs the ball within half a player plus
     * half a ball, and lower than 40.
     */
    public byte keeperCatch(byte team) {
        int reach, ax, ay, w, h;
        int[] keeper, ballSpot;
        if (!isInRange(team, ballX(), ballY())) {
            return -1;
        }
        reach = (teamParam(team, 3) >> 1) + (toFixed(ballWidth()) >> 1);
        keeper = teamRow(team, (byte) 4);
        ballSpot = positionOf(ball);
        // Height is zeroed so the reach test is a ground distance; ball[2] is checked on its own
        // below.
        ballSpot[2] = 0;
        if (teamState(team, (byte) 4) == 5 && keeper[10] >= 1) {
            // the diving keeper covers a box packed as width << 16 | height
            if (keeper[7] < 0) {
                w = teamParam(team, 16) >> 16;
                h = teamParam(team, 16) & 0xffff;
                ay = teamY(team, (byte) 4) - h;
            } else {
                w = teamParam(team, 17) >> 16;
                h = teamParam(team, 17) & 0xffff;
                ay = teamY(team, (byte) 4);
            }
            ax = teamX(team, (byte) 4) - w;
            if (inRect(ballX(), ballY(), ax, ay, w, h)) {
            	takeBall(team, (byte) 4); return 4;
            }
        } else {
            if (vecLength(subtract(ballSpot, positionOf(keeper))) < reach && ball[2] < toFixed(40))
            {
            	takeBall(team, (byte) 4); return 4;
            }
        }
        return -1;
    }

    /**
     * Gives the ball to the first row, in index order, that is within reach and not in state 4,
     * then falls back to the keeper test. Only rows 0 through teamSize-2 are checked here, and the
     * ball's height is ignored for them. Returns the row that took the ball, or -1.
     */
    public byte pickUpBall(byte team) {
        int reach, teamSize;
        int[] ballSpot;
        reach = ((teamParam(team, 3) >> 1) + (toFixed(ballWidth()) >> 1));
        teamSize = teamSize(team);
        ballSpot = positionOf(ball);
        ballSpot[2] = 0;
        for (byte i = 0; i < teamSize - 1; i++) {
            if (teamValue(team, i, 9) != 4 &&
                    vecLength(subtract(ballSpot, positionOf(teamRow(team, i)))) < reach) {
            	takeBall(team, i); return i;
            }
        }
        return keeperCatch(team);
    }

    /**
     * Side 1 is tried first, so when both sides are in reach, side 1 gets the ball; side 0 is
     * tried only if side 1 took nothing.
     */
    public void checkBallPickup() {
        if (pickUpBall((byte) 1) != -1) {
            return;
        }
        pickUpBall((byte) 0);
    }

    /**
     * Holds the ball half a player width in front of the keeper, on the side that field 15 gives,
     * at height 5. While the keeper is in state 5, the ball is left where it is.
     */
    public void ballToKeeper() {
        int[] keeper, spot;
        keeper = teamRow(ownerTeam, ownerUnit);
        if (teamState(ownerTeam, ownerUnit) != 5) {
            spot = positionOf(keeper);
            if (keeper[15] == 1) {
                spot[0] += teamParam(ownerTeam, 3) >> 1;
            } else {
                spot[0] -= teamParam(ownerTeam, 3) >> 1;
            }
            spot[2] = toFixed(5);
            ball[0] = spot[0];
            ball[1] = spot[1];
            ball[2] = spot[2];
        }
    }

    /**
     * Pins a held ball to its holder: the ball takes the holder's heading and loses all velocity
     * and bounce. For a field player it sits one reach ahead on the ground; row 4 is handed to
     * ballToKeeper.
     */
    public void ballToOwner() {
        int reach;
        int[] owner, spot;
        bounceSpeed = 0;
        ball[6] = teamRow(ownerTeam, ownerUnit)[6];
        ball[7] = teamRow(ownerTeam, ownerUnit)[7];
        ball[8] = 0;
        ball[3] = 0;
        ball[4] = 0;
        ball[5] = 0;
        if (ownerUnit != 4) {
            owner = teamRow(ownerTeam, ownerUnit);
            reach = ((teamParam(ownerTeam, 3) >> 1) + (toFixed(ballWidth()) >> 1));
            spot = add(positionOf(owner), scale(headingOf(owner), reach));
            // When the holder faces down, the ball is moved up by half its width.
            if (isDown(slotDirectionBits(ownerTeam, ownerUnit))) {
                spot[1] -= toFixed(ballWidth()) >> 1;
            }
            ball[0] = spot[0];
            ball[1] = spot[1];
            ball[2] = 0;
        } else {
            ballToKeeper();
        }
    }

    /**
     * Steps the ball one frame. A loose ball gets friction and stops at the top and bottom edges.
     * It bounces back off a deflection, or stops against the slanted side edges unless it is
     * already in the goal. Once in the goal it is kept inside the net. A height below 0 turns into
     * a bounce.
     */
    public void updateBall() {
        int speed, edgeX, radius;
        int[] velocity, position, push;
        if (ball[9] == 1) {
            ballToOwner();
        } else {
            velocity = velocityOf(ball);
            position = new int[]{velocity[0], velocity[1], 0};
            // speed is the horizontal speed before friction; the bounce and resting tests at the
            // end use this value, not the new one.
            speed = vecLength(position);
            // friction while the ball rolls along its direction
            if (fromFixed(speed) != 0 && dot(position, headingOf(ball)) >= 0) {
                // The unit direction scaled by -130 pushes against the motion, and bounceSpeed is
                // taken off the vertical velocity. Motion against the heading, or no speed at all,
                // stops the ball dead.
                push = scale(normalize(position), -13 * 10);
                velocity[0] += push[0];
                velocity[1] += push[1];
                velocity[2] -= bounceSpeed;
            } else {
                velocity[0] = 0;
                velocity[1] = 0;
                velocity[2] = 0;
            }
            position = add(positionOf(ball), velocity);
            radius = fromFixed(toFixed(ballWidth()) >> 1);
            // Reaching the top or bottom edge, less the radius, stops the ball completely on the
            // ground.
            if (fromFixed(position[1]) <= GameScreen.pitchTop + radius) {
                position[1] = toFixed(GameScreen.pitchTop + radius);
                position[2] = 0;
                velocity[0] = 0;
                velocity[1] = 0;
                velocity[2] = 0;
            } else if (fromFixed(position[1]) >= GameScreen.pitchBottom - radius) {
                position[1] = toFixed(GameScreen.pitchBottom - radius);
                position[2] = 0;
                velocity[0] = 0;
                velocity[1] = 0;
                velocity[2] = 0;
            }
            // A deflection sends the ball back in x at a third of its speed and keeps a third of
            // its y speed. It mirrors the heading's x and places the ball one such step from where
            // it is now.
            if (deflected && !ballInGoal) {
                push = headingOf(ball);
                velocity[0] = -velocity[0]/3;
                velocity[1] = velocity[1]/3;
                push[0] = -push[0];
                position[0] = toFixed(ballX() + fromFixed(velocity[0]));
                position[1] = toFixed(ballY() + fromFixed(velocity[1]));
                position[2] = 0;
                ball[6] = push[0];
            } else if (fromFixed(position[0]) <= GameScreen.pitchTopLeftX + radius) {
                // The side edges slant, so the edge x is interpolated between the corner points at
                // the ball's y.
                edgeX = interpolate(GameScreen.pitchTopLeftX, GameScreen.pitchTop, GameScreen.pitchBottomLeftX, GameScreen.pitchBottom, fromFixed(position[1]));
                if (fromFixed(position[0]) <= edgeX + radius) {
                    if (!ballInGoal) {
                        velocity[0] = 0;
                        velocity[1] = 0;
                        velocity[2] = 0;
                        position[0] = toFixed(edgeX + radius);
                        position[2] = 0;
                    } else {
                        // keep the ball inside the goal
                        position[0] = Math.max(position[0], toFixed(GameScreen.pitchBottomLeftX - 10));
                        // edgeX now serves as the lowest y allowed in the net: 15 plus the radius
                        // past the goal mouth top. x is held within 10 pixels beyond the bottom
                        // corner.
                        edgeX = GameScreen.goalMouthTop + radius + 15;
                        position[2] = 0;
                        if (fromFixed(position[1]) < edgeX) {
                            position[1] = toFixed(edgeX);
                        } else if (fromFixed(position[1]) > GameScreen.goalMouthBottom - radius) {
                            position[1] = toFixed(GameScreen.goalMouthBottom - radius);
                        }
                    }
                }
            } else if (fromFixed(position[0]) >= GameScreen.pitchTopRightX - radius) {
                edgeX = interpolate(GameScreen.pitchTopRightX, GameScreen.pitchTop,
                        GameScreen.pitchBottomRightX, GameScreen.pitchBottom,
                        fromFixed(position[1]));
                if (fromFixed(position[0]) >= edgeX - radius) {
                    if (!ballInGoal) {
                        velocity[0] = 0;
                        velocity[1] = 0;
                        velocity[2] = 0;
                        position[0] = toFixed(edgeX - radius);
                        position[2] = 0;
                    } else {
                        position[0] = Math.min(position[0], toFixed(GameScreen.pitchBottomRightX + 10));
                        edgeX = GameScreen.goalMouthTop + radius + 15;
                        position[2] = 0;
                        if (fromFixed(position[1]) < edgeX) {
                            position[1] = toFixed(edgeX);
                        } else if (fromFixed(position[1]) > GameScreen.goalMouthBottom - radius) {
                            position[1] = toFixed(GameScreen.goalMouthBottom - radius);
                        }
                    }
                }
            }
            // Inside the goal the ball moves on at 7 along its heading, and the clamps above keep
            // it in the net.
            if (ballInGoal) {
                velocity = scale(headingOf(ball), toFixed(7));
            }
            ball[3] = velocity[0];
            ball[4] = velocity[1];
            ball[5] = velocity[2];
            ball[0] = position[0];
            ball[1] = position[1];
            ball[2] = position[2];
            // bounce on the ground
            if (ball[2] < 0) {
                ball[2] = 0;
                // A ball that had no horizontal speed stops bouncing. Otherwise it leaves the
                // ground at bounceSpeed times 5, and bounceSpeed drops by 70 per bounce, so each
                // bounce is lower.
                if (fromFixed(speed) == 0) {
                    ball[5] = 0;
                } else {
                    ball[5] = fixedMul(bounceSpeed, toFixed(5));
                    bounceSpeed -= 70;
                }
            }
            // A ball with no horizontal speed is kept on the ground.
            if (fromFixed(speed) == 0) {
                ball[2] = 0;
            }
        }
    }

    /**
     * Returns at once while the keeper holds the ball, and skips one call after a deflection,
     * clearing that flag. A goal needs the ball past the slanted goal line at its y, between the
     * posts narrowed by half a ball, and no higher than 25. In period 1 the left goal counts for
     * home and the right for away; in any other period it is the reverse. A goal starts the
     * banner, shake and a countdown of 5000, and stops play.
     */
    public void checkGoal() {
        int leftLineX, rightLineX, s;

        if (ball[9] == 1 && ownerUnit == 4) {
            return;
        }

        if (deflected) { deflected = false; return; }

        leftLineX = interpolate(GameScreen.pitchTopLeftX, GameScreen.pitchTop, GameScreen.pitchBottomLeftX, GameScreen.pitchBottom, ballY());
        rightLineX = interpolate(GameScreen.pitchTopRightX, GameScreen.pitchTop, GameScreen.pitchBottomRightX, GameScreen.pitchBottom, ballY());
        s = fromFixed(toFixed(ballWidth())) >> 1;

        if (ballX() <= leftLineX + s) {
            if (isBetween(ballY(), GameScreen.goalMouthTop + s, GameScreen.goalMouthBottom - s) && ballZ() <= 25) {
                if (matchPeriod != 1) {
                    homeScored = false;
                    awayGoals++;
                } else {
                    homeScored = true;
                    homeGoals++;
                }
                ballInGoal = true;
                goalBanner = true;
                countdown = 5000L;
                goalShake = 2;
                goalTicks = 0;
                playStopped = true;
                return;
            }
            return;
        }
        if (ballX() >= rightLineX - s) {
            if (isBetween(ballY(), GameScreen.goalMouthTop + s, GameScreen.goalMouthBottom - s) && ballZ() <= 25)
            {
                if (matchPeriod != 1) {
                    homeScored = true;
                    homeGoals++;
                } else {
                    homeScored = false;
                    awayGoals++;
                }
                goalShake = 2;
                ballInGoal = true;
                goalBanner = true;
                goalTicks = 0;
                countdown = 5000L;
                playStopped = true;
                return;
            }
            return;
        }
    }

    /**
     * True when (x, y) lies inside the left penalty box. y must fall within the box narrowed by 10
     * at top and bottom. x must be no further right than the box's slanted front edge,
     * interpolated at y between its bottom and top points. Points right of leftBoxTopX are
     * rejected outright.
     */
    private boolean isInLeftBox(int x, int y) {
        if (x > GameScreen.leftBoxTopX) {
            return false;
        }
        if (!isBetween(y, GameScreen.penaltyBoxTop + 10, GameScreen.penaltyBoxBottom - 10)) {
            return false;
        }
        if (x <= interpolate(GameScreen.leftBoxBottomX, GameScreen.penaltyBoxBottom, GameScreen.leftBoxTopX, GameScreen.penaltyBoxTop, y)) {
            return true;
        }
        return false;
    }

    /**
     * Mirror of isInLeftBox: x must be at or right of the slanted front edge of the right box.
     */
    private boolean isInRightBox(int x, int y) {
        if (x < GameScreen.rightBoxBottomX) {
            return false;
        }
        if (!isBetween(y, GameScreen.penaltyBoxTop + 10, GameScreen.penaltyBoxBottom - 10)) {
            return false;
        }
        if (x >= interpolate(GameScreen.rightBoxBottomX, GameScreen.penaltyBoxBottom, GameScreen.rightBoxTopX, GameScreen.penaltyBoxTop, y)) {
            return true;
        }
        return false;
    }

    /**
     * While held, the ball counts as moving when its holder does. Speeds that fromFixed turns into
     * 0 count as still.
     */
    public boolean ballMoving() {
        if (ballHoldFlag() == 1) {
            return fromFixed(teamRow(ownerTeam, ownerUnit)[3]) != 0 || fromFixed(teamRow(ownerTeam, ownerUnit)[4]) != 0;
        }
        return fromFixed(ball[3]) != 0 || fromFixed(ball[4]) != 0;
    }

    // Reflects a fixed-point x across the pitch: x becomes pitchTopLeftX + pitchTopRightX - x.
    public int mirrorX(int value) {
        int raw = fromFixed(value);
        return toFixed((GameScreen.pitchTopLeftX + GameScreen.pitchTopRightX) - raw);
    }

    // True while the ball is vertically within twice the goal's half-width of the goal centre
    public boolean isBallNearGoalMouth(byte team) {
        return Math.abs(goalCenterY - ballY()) < goalHalfWidth + goalHalfWidth;
    }

    /**
     * A field 15 of 1 in the keeper row means forward is +x, so the ball's heading x must be
     * positive; otherwise forward is -x.
     */
    public boolean isBallHeadingForward(byte team) {
        if (teamRow(team, (byte) 4)[15] == 1) {
            return ball[6] > 0;
        }
        return ball[6] < 0;
    }
}
