package unnamed;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class ArcadeGame extends Actor 
{
    public boolean paused = false;
    public Image backImage;
    public GameScreen arena;
    public byte menuState = 0;    
    public final byte[] moveCosts;
    public boolean active2;
    public short comboCount;
    public boolean finished;
    public boolean loaded;
    public Random random;
    public boolean inputEnabled;
    public short distance;
    public byte difficulty;
    public boolean cupDone;    
    public static int frameCounter2 = 0;
    public static int menuIndex = 0;
    public static boolean confirmMode = false;
    public static boolean confirmPending = false;
    public static int frameTotal;
    public int[] highScores;    
    public final int limit;
    public String[] cupNames;
    public boolean introShown;
    public static int[] lastPath2;
    public int loadedLevel;
    public byte startSide;
    public int ballRadius;
    public int pixelCounter;
    public int ballX;
    public int ballY;
    public byte direction;
    public byte shotCooldown;
    public byte lastKicker;
    public static long lastTick = 0L;
    public static long idleTimeout = 3000L;
    public static long frameDelta = 0L;
    public static boolean isTimeUp = false;
    public byte menuScroll;
    public static int homeGoalCount;
    public static int awayGoalCount;
    public static int fieldWidth;
    public static int cooldown2;
    public static int maxHealth;
    public int[] lastPath;
    public static int[] pathTable;
    public static int[] enemyX;
    public static int[] playerState;
    public static int[][] homeTeam; 
    public static int[][] awayTeam;
    public static int[] animFrames;
    public static int[] bestScores;
    public static byte activeTeam2;
    public static byte activeUnit;
    public static byte activeIndex;
    public static boolean isConfirming;
    public static long lastTick2;
    public static boolean gameOver;
    public static int leftScore;
    public static int period;
    public static byte sideFlag;
    public static long elapsedMs;
    public static long deltaTime;
    public static int attackCount;
    public static int cellSize;
    public static byte activeTeam;
    public static boolean gameOver2;
    public static boolean boardLocked;
    public int animFrame2;
    public byte[] buffer;    
    public int[] bufferX;        
    public final int halfLength;
    public static int goldCount;
    public static int attackCount2;
    public static int[] hitTable;
    public int aiCooldown;
    public boolean bonusPending;
    public boolean cameraSwapped;
    public byte lastSide;
    public byte facing;
    public static boolean aiEnabled;
    public int[] points;
    public int lastIndex;
    public int lastKey;
    public byte dropChance;
    public byte kickoffPlayer;
    public String hintText;
    public int awayGoalX;
    public int homeGoalX;
    public int homeSlot;
    public int awaySlot;
    public int kickoffY;
    public int[] homeBuffer;
    public int[] awayBuffer;
    public int kitId;
    public int[] colorTable;
    public int[] moveFrames;
    public int[] angleTable;
    public int idleDirection;
    
    public void tick() 
    {        
        if (lastTick == 0) lastTick = System.currentTimeMillis();
        
        frameDelta = System.currentTimeMillis() - lastTick;

        if (!isTimeUp) idleTimeout -= frameDelta; 

        lastTick = System.currentTimeMillis(); 
        
        switch(state)
        {
        case 0:
	        initBuffers();
	        
	        loadSettings();
	        
	        setState(23);      	
	        
	        setState(2);     
	        
	        arena.refresh();
	        
            break;
                    
        case 2:
        	{            	
            	if (idleTimeout < 0) setState(20); 
        	}
        	
        break;

        case 4:
        	
        	arena.refresh();        	        	
            	        	
        	if (finished)
        	{
        		runLoadStage(frameMap());
        		break;
        	}
        	// not finished: falls through to case 19

        case 19:        
            
            if (introShown == false) 
            {
                introShown = true;            	
            }
            
            if (idleTimeout < 0) onAction();
            
        break;

        case 13:
        	
        	arena.refresh();
        	
        	runPhase();
        
        break;

        case 15:

        	advanceTurn();
        	    
        break;
            
        case 20:            
            
            if (idleTimeout < 0) 
            {
            	setState(4);
            }            
        break;
        
        }       
        
    }
    
    
    public boolean isClear(int[] origin, int[] heading, int[] target)
    {
    	return isClearWithin(origin, heading, target, 181);
    }

    public boolean isClearWithin(int[] origin, int[] heading, int[] target, int bound)
    {
    	int[] direction = normalize(subtract(target, origin));
    	
        return dot(unitVector(heading), direction) < bound;
    }
    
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
    
    public int[] predictPath(int[] v, int[] a, int factor)
    {
    	lastPath2 = add(v, scale(a, factor));
    	
    	return lastPath2;
    }

    public int[] shiftPoint(int[] v, int[] g, int[] target)
    {		
    	return subtract(subtract(target, v), g);
    }
    
    public int[] planMove(int[] a, int[] b, int[] source, int[] target, int[] hi, int[] hm, int maxStep)
    {    	    	
    	if (fromFixed(vecLength(hi)) == 0)
    	{     		
    		return shiftPoint(a, b, target);
    	}
    	
    	int[] targetPO0 = subtract(target, a);
    	
    	int sl = vecLength(targetPO0);
    	
    	int[] targetPO0N = normalize(targetPO0);    	
    	
    	int dot1 = dot(unitVector(source), unitVector(hm));
    	
    	int dot2 = dot(unitVector(source), targetPO0N);
    	
        int rotate = multiply(sl, vecLength(b));
        
        int x1 = clampSign(dot2, -181, 181);
        
        int x2 = clampSign(dot1, -181, -181);
    	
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
    	
    	step = fixedMul(rotate, step);

    	return shiftPoint(a, b, predictPath(target, hi, step > maxStep ? maxStep : step));
    }    
    
    // copies count elements of source starting at start
    public static int[] subArray(int[] source, int start, int count) {
        int[] part = new int[count];
        for (int k = 0; k < count; k++) {
            part[k] = source[start + k];
        }
        return part;
    }

    // elements 0..2 of a packed state
    public static int[] firstVec(int[] state) {
        return subArray(state, 0, 3);
    }

    // elements 3..5 of a packed state
    public static int[] secondVec(int[] state) {
        return subArray(state, 3, 3);
    }

    // elements 6..8 of a packed state
    public static int[] thirdVec(int[] state) {
        return subArray(state, 6, 3);
    }
         
    public void updateAccel(int[] body, int[] target)
    {    	    	
    	clearMoveBuffer();
    	
    	int[] velocity = secondVec(body);    	
    	int[] position = firstVec(body);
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

    public void kickBall(int[] body, int[] other, int maxStep)
    {    	    	
    	clearMoveBuffer();
    	
    	int[] velocity = secondVec(body);
    	
    	int[] position = firstVec(body);
    	int[] heading = thirdVec(body);
    	
    	int[] otherVelocity = secondVec(other);
    	
    	lastPath = planMove(position, velocity, heading, 
    	firstVec(other), otherVelocity,
    	thirdVec(other), maxStep);
    }

    public int[] updateBall(int[] body, int[] force, int forceLimit, int speedLimit, int extra)
    {    	
        int[] clamped = clampLength(force, forceLimit);
        
        int[] displacement = add(secondVec(body), clamped);
        
        int[] unclamped = displacement;
        
        int[] limited = clampLength(displacement, speedLimit);
        
        body[3] = limited[0];
        body[4] = limited[1];

        if (fromFixed(vecLength(limited)) != 0)
        {
            byte second = roleOf(body);
            
            int[] heading = normalize(limited);            	            

            body[6] = heading[0];
            body[7] = heading[1];

            if (second != roleOf(body))
            {
            	body[10] = 0;               
            }            
        }

        return body;
    }

    public byte[] frameMap() 
    {
    	return new byte[] {0, 1, 2, 3, 8, 9, 10, 11, 16, 17, 18, 19, 21, 22, 23, 23, 24, 25, 8, 16};
    }
        
    public int levelKind() 
    {
        int s = 1;
        if (hintText == "/ftat") {
            s = 2;
        } else if (hintText == "/dtat") {
            s = 3;
        }
        return s;
    }

    public void loadLevel(int s, byte[] frames) 
    {
        frameSets[2] = frameSets[0];
        
        frameData[2] = null;
        
        String teamFile = "/darkteam.cpf";
        String spriteFile = "ronaldo.spr";    
        
        {
            switch (s) 
            {
                case 1: 
                	teamFile = "/darkteam.cpf";
        	        spriteFile = "ronaldo.spr";
        	        kitId = 5;
                    break;
                case 2: 
                	teamFile = "/darkteam.cpf";
        	        spriteFile = "ronaldo.spr";
        	        kitId = 6;
                    break;
                case 3: 
                	teamFile = "/darkteam.cpf";
        	        spriteFile = "ronaldo.spr";
        	        kitId = 7;
                    break;
            }
            
            loadCharacter(2,
                    new String[] {teamFile},
                    spriteFile, 
                    null, frames, false);
		}               
    }
    
    
    public void onProgress(int progress) {}

    public void runLoadStage(byte[] frames) 
    {    	
        String[] files = {"/ronaldo.cpf"};
        byte[][] table = null;

        switch (loadStep) 
        {
            case 0:
                nextStage();
                break;
                
            case 1:
                loadCharacter(0, files, "/ronaldo.spr", null, frames, false);
                System.gc();
                nextStage();
                break;
                
            case 2:
                table = readTable("/ronaldo.cpf");
                table[1][0] = 9;
                table[1][1] = 1;
                table[1][2] = 1;

                table[3][0] = 9;
                table[3][1] = 1;
                table[3][2] = 1;
                table[4][0] = 20;
                table[4][1] = 1;
                table[4][2] = 3;

                loadCharacterFile(1, "/ronaldo.cpf",
                        "/ronaldo.spr",
                        table, frames, false,
                        true);
                nextStage();
                break;
                
            case 3:
                nextStage();
                break;
                
            case 4:
            	try
                {                     
                     Thread.sleep(1000);
                 }
                 catch (InterruptedException e)
                 {
                     e.printStackTrace();
                 }
            	
            	finished = false;
            	onAction();
            break;
        }
    }

    public void nextStage()
    {
    	loadStep++;
    }

    public void runPhase()
    {    	
		loadMode = 6;
		
    	System.gc();

    	try {
	        switch (loadStep) {
	            case 0:
	                nextStage();
	                break;
	                
	            case 1:
	                animFrame2 = levelKind();
	                
	                if (sprites[2] == null) loadLevel(animFrame2, frameMap());
	                
	                loadedLevel = animFrame2;
	                
	                nextStage();
	                break;
	                
	            case 2:
	                nextStage();
	                break;

	            case 3:
	            	frameTotal = menuIndex;
	                
	                onProgress(animFrame2);
	                
	                nextStage();
	                break; 
	                
	            case 4:	                
	                if (resources[1] == null) resources[1] = loadResource("/ball.cpf", false);
	                nextStage();
	                System.gc();
	                break; 
	                
	            case 5:
	                if (resources[0] == null) backImage = Image.createImage("/goalpost2.png");
	                nextStage();
	                break; 
	                
	            case 6:
	                nextStage();
	                break;
	                
	            case 7:
	                GameScreen.levelWidth = this.arena.getWidth();
	                GameScreen.levelHeight = this.arena.getHeight() + heightOffset;
	
	                System.gc();
	                
	                scrollX = 0;
	                scrollY = 0;
	                
	                nextStage();                            
	                
	                setState(15);
	                	                
	                break;
	        }
    	} 
    	catch (Exception e)
    	{    	    
    	    e.printStackTrace();
    	}
    	
    	System.gc();
    }
   
    public static void initFormationA()
    {
	    bestScores = new int[19];
	
	    bestScores[10] = 21;
	    bestScores[9] = 45;
	    bestScores[4] = toFixed(10);
	    bestScores[5] = toFixed(40);
	    bestScores[6] = toFixed(19);
	    bestScores[7] = toFixed(10);
	    bestScores[8] = toFixed(140);
	    bestScores[0] = toFixed(2);
	    bestScores[1] = toFixed(4);
	    bestScores[2] = toFixed(1);
	    bestScores[3] = toFixed(24);
	    bestScores[11] = toFixed(12);
	    bestScores[12] = 1;
	    bestScores[13] = toFixed(12);
	    bestScores[14] = 6;
	    bestScores[15] = 2;                                     
	    
	    bestScores[17] = 2162724;
	    bestScores[16] = 1966130;
	           
	    bestScores[18] = 1048599;
    }

    public static void initFormationB()
    {
	    bestScores = new int[19];
	
	    bestScores[10] = 21;
	    bestScores[9] = 25;
	    bestScores[4] = toFixed(10);
	    bestScores[5] = toFixed(40);
	    bestScores[6] = toFixed(19);
	    bestScores[7] = toFixed(16);
	    bestScores[8] = toFixed(100);
	    bestScores[0] = toFixed(2);
	    bestScores[1] = toFixed(6);
	    bestScores[2] = toFixed(1);
	    bestScores[3] = toFixed(18);
	    bestScores[11] = toFixed(12);
	    bestScores[12] = 2;
	    bestScores[13] = toFixed(12);
	    bestScores[14] = 6;
	    bestScores[15] = 2;                                       
	    
	    bestScores[17] = 2162728;
	    bestScores[16] = 1507368;
	           
	    bestScores[18] = 917527;
    }    

    public static void initFormationC()
    {
	    bestScores = new int[19];
	
	    bestScores[10] = 21;
	    bestScores[9] = 35;
	    bestScores[4] = toFixed(10);
	    bestScores[5] = toFixed(40);
	    bestScores[6] = toFixed(12);
	    bestScores[7] = toFixed(7);
	    bestScores[8] = toFixed(100);
	    bestScores[0] = toFixed(2);
	    bestScores[1] = toFixed(5);
	    bestScores[2] = toFixed(1);
	    bestScores[3] = toFixed(30);
	    bestScores[11] = toFixed(12);
	    bestScores[12] = 3;
	    bestScores[13] = toFixed(12);
	    bestScores[14] = 6;
	    bestScores[15] = 2;                                    
	    
	    bestScores[17] = 2621480;
	    bestScores[16] = 2359337;
	           
	    bestScores[18] = 0;
    }    
    
        
    public void resetMatch() 
    {
        menuScroll = 0;
        animFrame2 = levelKind();

        idleDirection = 0;
        lastTick2 = 0;  
        gameOver2 = false;       
               
        gameOver = false;
        
        activeTeam = 0;
        attackCount = 0;
        cellSize = 0;
        elapsedMs = 0;
        deltaTime = 0;
        
        if (hitTable == null) hitTable = new int[3];
        
        if (lastPath == null) lastPath = new int[3];        
        if (pathTable == null) { pathTable = new int[3]; 
        pathTable[0] = 0;
        pathTable[1] = 0;
        pathTable[2] = toFixed(1); }
        
        if (angleTable == null) { angleTable = new int[3]; }
        if (enemyX == null) enemyX = new int[9];
        
        if (colorTable == null) colorTable = new int[3];
        if (moveFrames == null) moveFrames = new int[3];
        
        if (homeBuffer == null) homeBuffer = new int[4];
        if (awayBuffer == null) awayBuffer = new int[4];

        
        fieldWidth = Math.min(arena.getWidth(), 309);
        cooldown2 = Math.min(arena.getHeight(), 192);
        maxHealth = (fieldWidth >> 1) >> 1;
        
        gameOver = false;
                
        if (animFrames == null) animFrames = loadIntArray("/rtat");
               
	    for (byte i = 0; i < animFrames.length; i++) 
	    {
	    }
	    
	    
        if (hintText == "/gtat")
        {
            if (bestScores == null || loadedLevel != 1) initFormationA();
        }

        else if (hintText == "/ftat")
        {
            if (bestScores == null || loadedLevel != 2) initFormationC();
        }
        
        else if (hintText == "/dtat")
        {
            if (bestScores == null || loadedLevel != 3) initFormationB();
        }        
               
        leftScore = 0;
        period = 0;
        
        if (homeTeam == null) homeTeam = new int[5][22];
        if (awayTeam == null) awayTeam = new int[5][22];
        if (playerState == null) playerState = new int[13];
        if (points == null) initPoints();

        initRegions();

        startSide = (byte)Math.abs(System.currentTimeMillis() % 2);
                        
        beginMatch(startSide);
        
        if (lastIndex == -1) computeSteps((byte) 1); 
        if (lastKey == -1 || loadedLevel != animFrame2) computeSteps((byte) 0);

        loadProgress();
        
        deleteProgress();
    }
    
    
    public void swapTeams()
    {
    	if (activeTeam != 1)
    	{    		
    		homeGoalX = homeSlot;
    		awayGoalX = awaySlot;

    		homeTeam[4][15] = 1;
    		homeTeam[4][0] = toFixed(homeSlot);
    		homeTeam[4][1] = toFixed(0xb9);
    		homeTeam[4][6] = toFixed(1);
            homeTeam[4][9] = 2;
            
    		awayTeam[4][15] = 0;
    		awayTeam[4][0] = toFixed(awaySlot);
    		awayTeam[4][1] = toFixed(0xb9);
    		awayTeam[4][6] = toFixed(-1);
            awayTeam[4][9] = 2;
    	}               
    	else
    	{  		
    		awayGoalX = homeSlot;
    		homeGoalX = awaySlot;

    		awayTeam[4][15] = 1;
    		awayTeam[4][0] = toFixed(homeSlot);
    		awayTeam[4][1] = toFixed(0xb9);
    		awayTeam[4][6] = toFixed(1);
            awayTeam[4][9] = 2;
            
            homeTeam[4][15] = 0;
            homeTeam[4][0] = toFixed(awaySlot);
            homeTeam[4][1] = toFixed(0xb9);
            homeTeam[4][6] = toFixed(-1);
            homeTeam[4][9] = 2;
    	}    	
    }
    
    public void setKickoffSide(byte role)
    {       
    	activeTeam2 = role;
    	
        frameCounter2 = 0;
        activeIndex = 0;        
        activeUnit = 0;
        
        byte oppositeRole = (byte) (role == 1 ? 0 : 1); 

        int[][] inHome = teamsFor(role);
        int[][] yAway = teamsFor(oppositeRole);

        for (int i = 0; i < inHome.length - 1; i++)
        {    
            if (yAway[4][15] == 0)
	        {
            	yAway[i][6] = toFixed(-1);
                inHome[i][6] = toFixed(1); 
                            
                yAway[i][0] = Math.max(yAway[i][18], toFixed(GameScreen.centerX + (GameScreen.centerGap >> 1)));
                
                inHome[i][0] = Math.min(inHome[i][18], toFixed(GameScreen.centerX - (GameScreen.centerGap >> 1)));
            }	 
            
            else
            {
                yAway[i][6] = toFixed(1);
                inHome[i][6] = toFixed(-1);
                                
                yAway[i][0] = Math.min(yAway[i][18], toFixed(GameScreen.centerX - (GameScreen.centerGap >> 1)));
                
                inHome[i][0] = Math.max(inHome[i][18], toFixed(GameScreen.centerX + (GameScreen.centerGap >> 1)));
	        }

            yAway[i][1] = yAway[i][19];
            inHome[i][1] = inHome[i][19];
        }


        // row 0 goes midway between the left and right bounds
        inHome[0][0] = toFixed(((GameScreen.rightBound - GameScreen.leftBound >> 1) + GameScreen.leftBound));
        inHome[0][1] = toFixed(kickoffY);

        int[] normalizedBallDirection3 = null;
        
        kickoffPlayer = -1;
        
        dropChance = -1;

        if (role == 0)
        {        	        
        	idleTimeout = 3000;      	
        	
            int k = Math.abs((random.nextInt() % 3)) + 1;        	

            normalizedBallDirection3 = normalize(subtract(firstVec(inHome[k]),
                    firstVec(inHome[0])));
            
            kickoffPlayer = (byte) k;
        }        
        else {            

            normalizedBallDirection3 = normalize(subtract(firstVec(inHome[1]),
                    firstVec(inHome[0])));

            dropChance = (byte)1;
        } 
        
        inHome[0][6] = normalizedBallDirection3[0];
        inHome[0][7] = normalizedBallDirection3[1];
        
        playerState[9] = 1;

        updatePosition();
    }
    
    public void beginMatch(byte side) 
    {
    	scrollX = 0;
        scrollY = 0;
        
        goldCount = 0;        
        attackCount2 = 0;
        
        lastSide = facing;

        reset();

        swapTeams();

    	setKickoffSide(side);

        boardLocked = false;

        homeGoalCount = homeScore();
        awayGoalCount = awayScore();
        
        isConfirming = false;

        clampCamera();
    }
    
    
    public void initBuffers(){
    	
    	imageSets = new Image[1][];
    	
	      try {
	    	  byte[][] arrys = new byte[][]{{85, 85, 85}, {-1, -1, -1}};    	
                      
    	  	ballRadius = 16;
      		pixelCounter = 5;
	    	      
	      } catch (Exception exc) {
	          exc.printStackTrace();
	      }	      
    }

    
    public static boolean isHomeRole(byte p)
    {
    	return (p & 240) == 0x10;
    }

    public static boolean isAwayRole(byte p)
    {
    	return (p & 240) == 0x20;
    }

    public static boolean isFirstKind(byte p)
    {       
        return (p & 0x0f) == 1;
    }

    public static boolean isSecondKind(byte p)
    {
    	return (p & 0x0f) == 2;
    }

    public static byte markHome(byte p)
    {
    	return (byte) ((p & 0x0f) | 0x10);
    }

    public static byte markAway(byte p)
    {
    	return (byte) ((p & 0x0f) | 0x20);
    }

    public static byte markFirst(byte p)
    {
    	return (byte) ((p & 0xf0) | 1);
    }

    public static byte markSecond(byte p)
    {
    	return (byte) ((p & 0xf0) | 2);
    }
    
    public static int sideOrder(byte role, byte kind)
    {
        
        if (role == 1)
        {	        
	        if (kind == 1)
	        {
	        	return 0;
	        }
	        else
	        {
	        	return 1;
	        }
        }
        else if (role == 0)
        {
        	return 2;
        }
        else
        {
        	return 0;
        }
    }

    // Returns the number of rows in the side's team array
    public int teamSize(byte role)
    {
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

    // Returns one row of the side's team array
    public static int[] teamRow(byte role, byte n)
    {
    	if (role == 1)
    	{
    		return homeTeam[n];
    	}
    	else if (role == 0)
    	{
    		return awayTeam[n];
    	}
    	else
    	{
    		return null;
    	}
    }

    // Returns one value of a row of the side's team array
    public static int teamValue(byte role, byte n, int index)
    {
    	if (role == 1)
    	{
    		return homeTeam[n][index];
    	}
    	else if (role == 0)
    	{
    		return awayTeam[n][index];
    	}
    	else
    	{
    		return 0;
    	}
    }

    // Returns a parameter for the side
    public static int teamParam(byte role, int index)
    {
    	if (role == 1)
    	{
    		if (index == 1)
    		{
    			return animFrames[index] - toFixed(2);
    		}
    		else
    		{
    			return animFrames[index];
    		}
    	}
    	else if (role == 0)
    	{
			return bestScores[index];
    	}
    	else
    	{
    		return 0;
    	}    	
    }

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
    
    public byte teamLastDir(byte role, byte n)
    {
    	return (byte) teamRow(role, n)[10];
    }

    public void setTeamLastDir(byte role, byte n, int value)
    {
    	teamRow(role, n)[10] = value;
    }

    public void setTeamState(byte role, byte n, int val)
    {
    	teamRow(role, n)[9] = val;
    }

    public static byte roleOf(int[] state)
    {    	
    	byte role = 0;
    	int[] heading = thirdVec(state);
    	
        if (heading[0] >= 181)
        {        	
        	role = markFirst(role);
        }
        else if (heading[0] <= -181)
        {
        	role = markSecond(role);
        }

        if (heading[1] >= 181)
        {
        	role = markAway(role);
        }
        else if (heading[1] <= -181)
        {        	
        	role = markHome(role);
        }   
        
        return role;
    }

    public byte roleOfSlot(byte role, byte n)
    {
    	return roleOf(teamRow(role, n));
    }
    
    public int homeScore()
    {
    	return fromFixed(playerState[0]);
    }

    public int teamReach(byte role, byte n)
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

    public int awayScore()
    {
    	return fromFixed(playerState[1]);
    }

    public int drawCount()
    {
    	return fromFixed(playerState[2]);
    }

    public byte phaseCode()
    {
    	return (byte) playerState[9];
    }    

    public int slotX(byte role)
    {
    	return fromFixed(teamParam(role, 3));
    }
    
    public int slotY(byte role)
    {
    	return fromFixed(teamParam(role, 3));
    }
    
    public int rosterSize()
    {
    	return 3;
    }

    public int countRoster()
    {
    	return rosterSize();
    }
    
    
    public void clearMoveBuffer()
    {
    	lastPath[0] = 0;
        lastPath[1] = 0;
        lastPath[2] = 0;
    }

    // inserts pick into the list kept sorted by ascending cost
    public void insertPick(int pick, int cost)
    {
		byte carry = -1;
		int carryIndex = -1;
		
        int carryCost = 1000;
        int slotCost = 1000;
        
		boolean inserted = false;

        for (int k = 0; k < buffer.length; k++)
        {
            if (inserted)
            {
            	byte tmpByte = buffer[k];
                int tmpCost = bufferX[k];
                
                buffer[k] = carry;
                bufferX[k] = carryCost;
                
                carry = tmpByte;
                carryCost = tmpCost;
            }

            if (cost < bufferX[k] && !inserted)
            {
            	carry = buffer[k];
            	carryCost = bufferX[k];
            	buffer[k] = (byte) pick;
            	bufferX[k] = cost;
            	
                inserted = true;
            }
        }
    }

    
    public void rankPicks()
    {
        int maxX = 0, maxY = 0, w = 0, h = 0;        
        
        for (int k = 0; k < buffer.length; k++)
        {
        	buffer[k] = -1;
        	bufferX[k] = 1000;
        }
        
        insertPick(0, awayScore());
        maxX = Math.max(-ballX - 10, 0);
        maxY = Math.max(-ballY - 10, 0);
        w = fieldWidth + 20;
        h = cooldown2 + 20;
        
        for (byte n = 0; n < homeTeam.length; n++)
        {
            if (isInRange(teamX((byte) 1, n), teamY((byte) 1, n), maxX, maxY,
                    w, h))
            {
                insertPick(10 + n, teamY((byte) 1, n));
            }

            if (isInRange(teamX((byte) 0, n), teamY((byte) 0, n), maxX, maxY,
                    w, h))
            {
                insertPick(20 + n, teamY((byte) 0, n));
            }
        }
    }
    
}
