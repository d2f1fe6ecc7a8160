/*
 * Runs the game as a state machine over gameState. handleKeys routes the latest keyCode to the
 * handler for the current state. initState resets caches, menu cursors and match counters for the
 * state it is given. tick runs once per frame, spends the countdown timer and moves the timed
 * states forward. Boot goes from state 0 through the timed states 2 and 20 to state 4, where
 * characters load. A match loads in state 13 and plays in state 15. loadCharacters and loadMatch
 * each do one step per tick, counted in the shared loadStep and advanced by nextStage.
 */
package unnamed;
import com.anino.framework.GameFrameworkMIDlet;
import java.util.Random;
import javax.microedition.lcdui.Image;
// The game: its states and their keys, the loading of each screen, and each frame's tick.
public class ArcadeGame extends MatchFlow
{
    /**
     * Sets frame timing (50 ms per frame, at least 10 ms sleep, up to 2 skipped frames) and the
     * number of load steps. The random source is seeded from the clock, so each run gets a
     * different sequence. loadedLevel starts at -1 until loadMatch records a level kind.
     */
    public ArcadeGame(GameFrameworkMIDlet midlet)
    {
        super(midlet);
        canvas = screen = new GameScreen(this);
        previousCanvas = null;
        System.gc();
        screenCount = 11;
        frameDelay = 50L;
        minSleep = 10;
        skipFrames = 2;
        loadSteps = 3;
        random = new Random(System.currentTimeMillis());
        initViews();
        initTimers();
        loadedLevel = -1;
        screen = new GameScreen(this);
    }

    /**
     * Works in two modes. While confirmMode is set, left and right toggle menuState between 0 and
     * 1, and select either stops the run loop (0) or closes the prompt and re-enables input (1).
     * Otherwise up and down move menuIndex around four items, and select acts on the highlighted
     * one.
     */
    public void handleMainMenu()
    {
        if (confirmMode)
        {
            if (keyCode == GameScreen.LEFT
                    || keyCode == GameScreen.KEY_NUM4
                    || keyCode == GameScreen.RIGHT
                    || keyCode == GameScreen.KEY_NUM6)
            {
                if (menuState == 1)
                {
                    menuState = 0;
                }
                else
                {
                    menuState = 1;
                }
            }
            else if (keyCode == GameScreen.SOFT_LEFT
                     || keyCode == GameScreen.FIRE
                     || keyCode == GameScreen.KEY_NUM5)
            {
                if (menuState == 0)
                {
                    running = false;
                }
                else if (menuState == 1)
                {
                    confirmMode = false;
                    isConfirming = false;
                    inputEnabled = true;
                }
            }

            // Returning here keeps a key that was used by the prompt from also moving the main
            // menu cursor.
            return;
        }

        if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8)
        {
            menuIndex++;

            // The cursor wraps: DOWN on item 3 gives 4, which becomes 0; UP on item 0 gives -1,
            // which becomes 3.
            if (menuIndex > 3)
            {
                menuIndex = 0;
            }
        }
        else if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2)
        {
            menuIndex--;

            if (menuIndex < 0)
            {
                menuIndex = 3;
            }
        }
        else if (keyCode == GameScreen.SOFT_LEFT
                 || keyCode == GameScreen.FIRE
                 || keyCode == GameScreen.KEY_NUM5)
        {
            switch (menuIndex)
            {
                case 0:
                    // Single play leaves cup mode. It offers the resume prompt (22) only when
                    // loadProgress reports a save that was not made in a cup; otherwise it opens
                    // the state 7 list.
                    cupMode = false;

                    if (loadProgress() && !savedInCup)
                    {
                        changeState(22);
                    }
                    else
                    {
                        changeState(7);
                    }

                    break;
                case 1:
                    // Mirrors item 0 for the cup: it resumes only a save made in a cup, and
                    // otherwise opens the cup screen (12), where SOFT_LEFT turns cupMode on.
                    if (loadProgress() && savedInCup)
                    {
                        changeState(22);
                    }
                    else
                    {
                        changeState(12);
                    }

                    break;
                case 2:
                    changeState(6);
                    break;
                case 3:
                    // Opens the quit prompt with menuState 0 (quit) preselected and blocks input
                    // while it is shown.
                    confirmMode = true;
                    menuState = 0;
                    inputEnabled = false;
                    break;
            }
        }
    }

    /**
     * Chooses where to go after a match or the intro. Outside a cup it always returns to the main
     * menu (5). In a cup it checks four cases in order: a finished cup (cupIndex at least 4 in
     * phase 1), a lost or drawn match (awayGoals >= homeGoals, so 2-2 counts), phase 2 at index 3
     * or higher (state 11), and otherwise back to the cup screen (12).
     */
    public void nextScreen()
    {
        introShown = false;

        if (cupMode)
        {
            cupMode = false;

            if (cupIndex >= 4 && cupPhase == 1)
            {
                // Completing the cup resets every cup counter to its start values and saves them
                // before the score is offered to the leaderboard.
                homePowerUp[0] = 0;
                cupIndex = 1;
                cupPhase = 1;
                cupWins = 0;
                cupLeg = 1;
                cupScore = 0;
                saveCupInfo();
                // The name is cleared before insertHighScore, so entry starts blank. State 21
                // (name entry) is reached only for a nonzero finalScore that insertHighScore
                // accepts; otherwise nextScreen changes no state on this path.
                typedName = "";
                loadLeaderboard();

                if (finalScore != 0)
                {
                    if (insertHighScore(typedName, finalScore))
                    {
                        changeState(21);
                    }
                }
            }
            else if (awayGoals >= homeGoals)
            {
                typedName = "";
                loadLeaderboard();

                if (finalScore != 0)
                {
                    if (insertHighScore(typedName, finalScore))
                    {
                        changeState(21);
                    }
                }
            }
            else if (cupPhase == 2 && cupIndex >= 3)
            {
                changeState(11);
            }
            else
            {
                changeState(12);
            }
        }
        else
        {
            changeState(5);
        }
    }

    // Key handling for the current state
    public void handleKeys() {
        switch (gameState) {

            case -2:
                // When the stats overlay is open, only SOFT_RIGHT closes it. Any other key carries
                // on into the pause menu handling below.
                if (pauseStatsShown) {
                    if (keyCode == GameScreen.SOFT_RIGHT) {
                        pauseStatsShown = false;
                        return;
                    }
                }
                if (confirmMode) {
                    // In the pause quit prompt, menuIndex 0 means quit and 1 means cancel. Left
                    // and right flip between them.
                    if (keyCode == GameScreen.LEFT || keyCode == GameScreen.KEY_NUM4 || keyCode == GameScreen.RIGHT || keyCode == GameScreen.KEY_NUM6) {
                        if (menuIndex == 1) {
                            menuIndex = 0;
                        } else {
                            menuIndex = 1;
                        }
                    } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5) {
                        switch (menuIndex) {
                            case 0:
                                confirmMode = false;
                                // Quitting clears inPlay before saveProgress runs. It then drops
                                // the cached data and returns to the main menu.
                                inPlay = false; saveProgress();
                                resetAll();
                                changeState(5);
                                break;
                            case 1:
                                confirmMode = false;
                                break;
                            default:
                                break;
                        }
                        // The offsets are reset after either choice. Without this, a shift left
                        // over from the prompt would carry into the next screen.
                        offsetX = 0;
                        offsetY = 0;
                    }
                    break;
                }
                if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8) {
                    menuIndex++;
                    // The pause menu has three items (0 to 2) and wraps at both ends.
                    if (menuIndex >= 3) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 2;
                    }
                } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5) {
                    switch (menuIndex) {
                        case 0:
                            // Resume writes gameState directly instead of calling changeState.
                            // SOFT_RIGHT below does the same after clearing inPlay.
                            gameState = 15;
                            break;
                        case 1:
                            pauseStatsShown = true;
                            break;
                        case 2:
                            confirmMode = true;
                            menuIndex = 0;
                            break;
                        default:
                            break;
                    }
                } else if (keyCode == GameScreen.SOFT_RIGHT) {
                    inPlay = false;
                    gameState = 15;
                }
                break;

            case 4:
                // Key code 0 means no key. While finished is set, characters are still loading, so
                // keys are ignored until loading is done.
                if (keyCode != 0 && !finished) {
                    changeState(5);
                }
                break;

            case 5:
                handleMainMenu();
                break;

            case 6:
                // This menu uses indices 1 to 3 only. initState sets menuIndex to 0, so select
                // does nothing until the first move: DOWN from 0 gives 1, and UP from 0 gives -1,
                // which wraps to 3. RIGHT also counts as select here.
                if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8) {
                    menuIndex++;
                    if (menuIndex > 3) {
                        menuIndex = 1;
                    }
                } else if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2) {
                    menuIndex--;
                    if (menuIndex < 1) {
                        menuIndex = 3;
                    }
                }
                if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5 || keyCode == GameScreen.RIGHT) {
                    switch (menuIndex) {
                        case 1:
                            loadLeaderboard();
                            changeState(8);
                            break;

                        case 2:
                            changeState(16);
                            break;

                        case 3:
                            changeState(18);
                            break;
                        default:
                            break;
                    }
                } else if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(5);
                }
                break;

            case 7:
                if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8) {
                    // With nothing unlocked, DOWN does nothing. Otherwise the cursor rises only
                    // while below unlockedPowers - 1 and is then capped at 2. With 5 unlocked it
                    // stops at 2; with 2 unlocked it stops at 1.
                    if (unlockedPowers == 0) {
                        break;
                    }
                    if (unlockedPowers > 0 && menuIndex < unlockedPowers - 1) {
                        menuIndex++;
                    }
                    if (menuIndex > ((unlockedPowers >= 3) ? 2 : unlockedPowers)) {
                        menuIndex = (unlockedPowers >= 3) ? 2 : (unlockedPowers - 1);
                    }
                } else if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2) {
                    // UP clamps at 0 rather than wrapping.
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5) {
                    if (unlockedPowers >= 0) {
                        // The chosen menuIndex carries into state 13, where initState uses
                        // menuIndex + 1 to pick opponentTable.
                        changeState(13);
                    }
                } else if (keyCode == GameScreen.SOFT_RIGHT || keyCode == GameScreen.KEY_NUM4) {
                    popupActive = false;
                    changeState(5);
                }
                break;

            case 8: {
                // After a reset, the default-scores notice swallows every key until SOFT_RIGHT
                // closes it and shows the menu again.
                if (defaultScoresShown) {
                    if (keyCode == GameScreen.SOFT_RIGHT) {
                        defaultScoresShown = false;
                        showMenu = true;
                    }
                    break;
                }
                if (confirmMode) {
                    if (keyCode == GameScreen.LEFT || keyCode == GameScreen.KEY_NUM4 || keyCode == GameScreen.RIGHT || keyCode == GameScreen.KEY_NUM6) {
                        if (menuState == 1) {
                            menuState = 0;
                        } else {
                            menuState = 1;
                        }
                    } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5) {
                        // menuState 0 resets the leaderboard to its defaults, saves it and shows
                        // the notice. menuState 1 cancels.
                        switch (menuState) {

                            case 0:
                                initLeaderboard();
                                saveLeaderboard();
                                confirmMode = false;
                                defaultScoresShown = true;
                                break;
                            case 1:
                                confirmMode = false;
                                popupActive = false;
                                showMenu = true;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
                if (keyCode == GameScreen.SOFT_LEFT) {
                    // The reset prompt opens only when scoresEntered is set. Otherwise SOFT_LEFT
                    // is ignored.
                    if (scoresEntered) {
                        confirmMode = true;
                        showMenu = false;
                        menuState = 0;
                    }
                    break;
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    // Leaving the leaderboard goes to the main menu when previousState is 21 (name
                    // entry), and to menu state 6 otherwise.
                    if (previousState == 21) {
                        changeState(5);
                        break;
                    }
                    changeState(6);
                }
                break;
            }

            case 11:
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(12);
                }
                break;

            case 12:
                if (keyCode == GameScreen.SOFT_LEFT) {
                    cupMode = true;
                    // menuIndex is set to cupIndex - 1, so initState's menuIndex + 1 matches the
                    // cup index. For example, cupIndex 2 gives menuIndex 1 and selects the "/ftat"
                    // table.
                    menuIndex = cupIndex - 1;
                    changeState(13);
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(5);
                }
                break;

            case 15:
                handleMatchInput();
                break;

            case 16:
                if (keyCode == GameScreen.KEY_NUM2 || keyCode == GameScreen.UP) {
                    menuScroll--;
                    // menuScroll stays between 0 and 47.
                    if (menuScroll < 0) {
                        menuScroll = 0;
                    }
                } else if (keyCode == GameScreen.KEY_NUM8 || keyCode == GameScreen.DOWN) {
                    menuScroll++;
                    if (menuScroll > 47) {
                        menuScroll = 47;
                    }
                } else if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(6);
                }
                break;

            case 17:
                // The scroll limit is recomputed on every key. With lineHeight 16 and 10 help
                // lines it is -16 * 5 - 16 = -96. helpScroll moves in steps of lineHeight between
                // that limit and 0, and only ever holds 0 or negative values.
                helpScrollEnd = (short) (-lineHeight * (helpLines - 5) - 16);
                if (helpScroll > helpScrollEnd) {
                    if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8) {
                        helpScroll -= lineHeight;
                    }
                }
                if (helpScroll < 0) {
                    if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2) {
                        helpScroll += lineHeight;
                    }
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(18);
                }
                break;

            case 18:
                if (keyCode == GameScreen.DOWN || keyCode == GameScreen.KEY_NUM8) {
                    menuIndex++;
                    // DOWN wraps past the last help item back to 0.
                    if (menuIndex >= screen.helpItems.length) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.UP || keyCode == GameScreen.KEY_NUM2) {
                    menuIndex--;
                    // Going up, an index below 1 wraps to the last item, and landing on 1 jumps to
                    // 0. So from 2 the cursor goes straight to 0, and from 1 it goes to the last
                    // item.
                    if (menuIndex < 1) {
                        menuIndex = screen.helpItems.length - 1;
                    }
                    if (menuIndex == 1) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == GameScreen.KEY_NUM5) {
                    // Opening a topic resets helpScroll to 0, so the text starts at the top.
                    helpScroll = 0;
                    changeState(17);
                } else if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(6);
                }
                break;

            case 19:
                // Any key ends this screen early through nextScreen, without waiting for the
                // countdown that tick checks.
                if (keyCode != 0) {
                    nextScreen();
                    introShown = false;
                }
                break;

            case 21:
                if (keyCode != 0) {
                    handleKey(keyCode);
                }
                break;

            case 22:
                if (keyCode == GameScreen.SOFT_LEFT) {
                    // Both choices restore cupMode from the saved flag. Resume starts the match
                    // (13). Discard deletes the saved progress and always opens the cup screen
                    // (12).
                    cupMode = savedInCup;
                    changeState(13);
                    break;
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    deleteProgress();
                    cupMode = savedInCup;
                    changeState(12);
                }
                break;

            default:
                break;
        }
    }

    //-----------------------------------------------------------------------------------

    public void resetImageCache() {
        // Clearing the old reference before allocating lets the previous array and its images be
        // reclaimed if memory runs short during the new allocation.
        images = null;
        images = new Image[imageCount];
    }

    public void initState(int newState) {
        // popupActive is cleared whenever a new state is set up.
        popupActive = false;
        switch (newState) {

            case 2:
                screen.updateLayout();
                clearCaches();
                lastTick = System.currentTimeMillis();
                // Gives state 2 three seconds: tick moves to state 20 once countdown drops below
                // zero. States 4, 19 and 20 also start a 3000 ms countdown.
                countdown = 3000L;
                break;

            case 3:
                if (!alive) {
                    System.gc();
                }
                clearCaches();
                break;

            case 4:
                clearCaches();
                countdown = 3000L;
                break;

            case 5:
            case 6:
            case 17:
            case 18:
                resetImageCache();
                // The help text state (17) keeps menuIndex, so it shows the topic just chosen in
                // state 18.
                if (newState != 17) {
                    menuIndex = 0;
                }
                System.gc();
                loaded = true;
                break;

            case 7:
                resetImageCache();
                menuIndex = 0;
                loadCupInfo();
                break;

            case 8:
                resetImageCache();
                menuIndex = 0;
                break;

            case 11:
                resetImageCache();
                menuIndex = 0;
                awaiting = true;
                break;

            case 12:
                resetImageCache();
                loaded = true;
                cupDone = true;
                menuIndex = 0;
                loadCupInfo();
                break;

            case 13:
                // Resets the match counters and caches before choosing opponentTable. Values of
                // menuIndex + 1 outside 1 to 3 leave the previous table in place.
                cupScore = 0;
                ammo2 = 0;
                homePowerUps = 2;
                awayPowerUps = 2;
                clearCaches();
                loadCupInfo();
                switch (menuIndex + 1) {
                    case 1:
                        opponentTable = "/gtat";
                        break;

                    case 2:
                        opponentTable = "/ftat";
                        break;

                    case 3:
                        opponentTable = "/dtat";
                        break;
                    default:
                        break;
                }
                screen.updateLayout();
                startMatch();
                break;

            case 15:
                System.gc();
                break;

            case 16:
                menuScroll = 0;
                break;

            case 19:
                resetAll();
                countdown = 3000L;
                break;

            case 20:
                clearCaches();
                countdown = 3000L;
                lastTick = System.currentTimeMillis();
                break;

            default:
                break;
        }
    }

    public void resetAll() {
        // Also drops extraData, which clearCaches alone keeps.
        clearCaches();
        extraData = null;
    }

    /**
     * Nulls every cache and runs the garbage collector before allocating empty arrays sized by the
     * stored counts. spriteData and goalImage stay null. frameData gets one slot per entry in
     * sprites, so sprites must already exist.
     */
    public void clearCaches() {
        images = null;
        imageSets = null;
        texts = null;
        spriteData = null;
        frameData = null;
        goalImage = null;
        System.gc();
        images = new Image[imageCount];
        imageSets = new Image[imageSetCount][];
        texts = new String[textCount];
        frameData = new byte[sprites.length][];
    }
    
    public void tick() 
    {        
        // On the first tick lastTick is unset, so the first frameDelta is 0 instead of the whole
        // time since the epoch.
        if (lastTick == 0) lastTick = System.currentTimeMillis();
        
        frameDelta = System.currentTimeMillis() - lastTick;

        // countdown is in milliseconds and stops while isTimeUp is set. With 3000 ms and ticks 50
        // ms apart, it reaches 0 on the 60th tick and drops below zero on the 61st.
        if (!isTimeUp) countdown -= frameDelta; 

        lastTick = System.currentTimeMillis(); 
        
        switch(gameState)
        {
        case 0:
	        // Runs once at boot. changeState(23) is followed at once by changeState(2), so the
	        // tick ends in state 2 with its countdown running.
	        initBuffers();
	        
	        loadSettings();
	        
	        changeState(23);      	
	        
	        changeState(2);     
	        
	        screen.refresh();
	        
            break;
                    
        case 2:
        	{            	
            	if (countdown < 0) changeState(20); 
        	}
        	
        break;

        case 4:
        	
        	screen.refresh();        	        	
            	        	
        	// While finished is set, each tick does one character loading step, and the timed
        	// intro code below is skipped.
        	if (finished)
        	{
        		loadCharacters(frameMap());
        		break;
        	}
        	// not finished: falls through to case 19

        case 19:        
            
            if (introShown == false) 
            {
                introShown = true;            	
            }
            
            // For state 19, and for state 4 when not loading, the screen moves on through
            // nextScreen when the countdown runs out.
            if (countdown < 0) nextScreen();
            
        break;

        case 13:
        	
        	screen.refresh();
        	
        	// One loadMatch step runs per tick. The last step switches to state 15.
        	loadMatch();
        
        break;

        case 15:

        	updateMatch();
        	    
        break;
            
        case 20:            
            
            if (countdown < 0) 
            {
            	changeState(4);
            }            
        break;
        
        }       
        
    }

    public byte[] frameMap() 
    {
    	// Returns a new array of frame indices on every call, so loaders cannot change a shared
    	// copy.
    	return new byte[] {0, 1, 2, 3, 8, 9, 10, 11, 16, 17, 18, 19, 21, 22, 23, 23, 24, 25, 8, 16};
    }
        
    public int levelKind() 
    {
        int s = 1;
        // The comparison is by reference. It works because initState assigns these same string
        // literals, and Java interns identical literals. Any other value, including "/gtat" or
        // null, gives kind 1.
        if (opponentTable == "/ftat") {
            s = 2;
        } else if (opponentTable == "/dtat") {
            s = 3;
        }
        return s;
    }

    public void loadLevel(int s, byte[] frames) 
    {
        // Slot 2 reuses the frame set of slot 0, and its old frame data is dropped before the new
        // character loads.
        frameSets[2] = frameSets[0];
        
        frameData[2] = null;
        
        String teamFile = "/darkteam.cpf";
        String spriteFile = "ronaldo.spr";    
        
        {
            // All three kinds load the same files and differ only in kitId (5, 6 or 7). Any other
            // s keeps the default files and leaves kitId unchanged.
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
    
    
    /**
     * Empty hook, called by loadMatch with the current level kind.
     */
    public void onProgress(int progress) {}

    /**
     * Does one step per call, chosen by loadStep. Step 1 loads character slot 0. Step 2 loads slot
     * 1 from an edited table. Step 4 waits a second, clears finished and leaves through
     * nextScreen. Steps 0 and 3 only advance. Values above 4 do nothing.
     */
    public void loadCharacters(byte[] frames) 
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
                // Overrides the first three entries of rows 1, 3 and 4 of the loaded table before
                // it is used. The table must have at least five rows with three entries each.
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
            	
            	// Clearing finished stops tick from calling this loader again and lets keys reach
            	// state 4.
            	finished = false;
            	nextScreen();
            break;
        }
    }

    public void nextStage()
    {
    	// Both loadCharacters and loadMatch read this shared counter.
    	loadStep++;
    }

    /**
     * Loads a match over eight ticks, one step per call. A step that throws is caught here before
     * its nextStage call, so loadStep stays put and the same step runs again on the next tick.
     */
    public void loadMatch()
    {    	
		loadMode = 6;
		
    	System.gc();

    	try {
	        switch (loadStep) {
	            case 0:
	                nextStage();
	                break;
	                
	            case 1:
	                currentLevel = levelKind();
	                
	                // The opponent is loaded only when sprite slot 2 is empty, so a character
	                // loaded earlier is reused.
	                if (sprites[2] == null) loadLevel(currentLevel, frameMap());
	                
	                loadedLevel = currentLevel;
	                
	                nextStage();
	                break;
	                
	            case 2:
	                nextStage();
	                break;

	            case 3:
	            	// Copies the menu choice into frameTotal.
	            	frameTotal = menuIndex;
	                
	                onProgress(currentLevel);
	                
	                nextStage();
	                break; 
	                
	            case 4:	                
	                // The ball resource loads only once and is kept across matches.
	                if (resources[1] == null) resources[1] = loadResource("/ball.cpf", false);
	                nextStage();
	                System.gc();
	                break; 
	                
	            case 5:
	                // The goal image is created whenever resources[0] is empty. initState clears
	                // goalImage through clearCaches on every entry to state 13.
	                if (resources[0] == null) goalImage = Image.createImage("/goalpost2.png");
	                nextStage();
	                break; 
	                
	            case 6:
	                nextStage();
	                break;
	                
	            case 7:
	                // The level size is the screen size, with heightOffset added to the height.
	                // Scrolling restarts at the origin before play begins in state 15.
	                GameScreen.levelWidth = this.screen.getWidth();
	                GameScreen.levelHeight = this.screen.getHeight() + heightOffset;
	
	                System.gc();
	                
	                scrollX = 0;
	                scrollY = 0;
	                
	                nextStage();                            
	                
	                changeState(15);
	                	                
	                break;
	        }
    	} 
    	catch (Exception e)
    	{    	    
    	    e.printStackTrace();
    	}
    	
    	System.gc();
    }
    
    
    public void initBuffers(){
    	
    	// Sets up a single image-set slot and the text metrics: lineHeight 16, used by help
    	// scrolling, and letterWidth 5.
    	imageSets = new Image[1][];
    	
	      try {
                      
    	  	lineHeight = 16;
      		letterWidth = 5;
	    	      
	      } catch (Exception exc) {
	          exc.printStackTrace();
	      }	      
    }
}
