package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class ArcadeGame extends GameBase
{

    public boolean paused = false;
    public Image backImage;

    public GameScreen arena;

    public byte creditsScroll = 0;
    public byte cupLevel;
    public byte cupPhase;
    public byte handCount;
    public byte cupRound;
    public boolean started;
    public boolean cupMode;
    public int cupScore;
    public short scrollOffset;
    public boolean inputBlocked;
    public boolean loaded;
    public boolean ready;
    public short minScrollOffset;
    public byte difficulty;
    public boolean showMenu;
    public boolean alive;
    public byte soundSetting;
    public boolean cupDone;
    public boolean awaiting;
    public static int menuIndex = 0;
    public static int menuState = 0;
    public static boolean confirmMode = false;
    public static boolean blinking = false;
    public static boolean subScreenOpen = false;
    public static boolean popupActive = false;
    public String[] playerNames;
    public int[] scores;
    public String[] cupTeams;
    public boolean introShown;
    public int ballRadius;
    public int counter;
    public byte selection;
    public byte stage;
    public static long lastTick = 0L;
    public static long idleTimeout = 3000L;
    public static int timerValue;
    public static int timerLimit;
    public static long startTime;
    public boolean finished;
    public boolean savedCupMode;
    public boolean highlighted;
    public byte matchNumber;
    public int difficulty2;
    public String hintText;
    public byte ammo;

    // Key handling for the current state; 50, 52, 53, 54 and 56 are the codes of the number keys 2, 4, 5, 6 and 8
    public void Update() {
        switch (gameState) {

            case -2:
                if (subScreenOpen) {
                    if (keyCode == GameScreen.SOFT_RIGHT) {
                        subScreenOpen = false;
                        return;
                    }
                }
                if (confirmMode) {
                    if (keyCode == GameScreen.LEFT || keyCode == 52 || keyCode == GameScreen.RIGHT || keyCode == 54) {
                        if (menuIndex == 1) {
                            menuIndex = 0;
                        } else {
                            menuIndex = 1;
                        }
                    } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == 53) {
                        switch (menuIndex) {
                            case 0:
                                confirmMode = false;
                                running = false;
                                resetAll();
                                changeState(5);
                                break;
                            case 1:
                                confirmMode = false;
                                break;
                            default:
                                break;
                        }
                        offsetX = 0;
                        offsetY = 0;
                    }
                    break;
                }
                if (keyCode == GameScreen.DOWN || keyCode == 56) {
                    menuIndex++;
                    if (menuIndex >= 3) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.UP || keyCode == 50) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 2;
                    }
                } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == 53) {
                    switch (menuIndex) {
                        case 0:
                            gameState = 15;
                            break;
                        case 1:
                            subScreenOpen = true;
                            break;
                        case 2:
                            confirmMode = true;
                            menuIndex = 0;
                            break;
                        default:
                            break;
                    }
                } else if (keyCode == GameScreen.SOFT_RIGHT) {
                    running = false;
                    gameState = 15;
                }
                break;

            case 4:
                if (keyCode != 0 && !inputBlocked) {
                    changeState(5);
                }
                break;

            case 5:
                handleInput();
                break;

            case 6:
                if (keyCode == GameScreen.DOWN || keyCode == 56) {
                    menuIndex++;
                    if (menuIndex > 3) {
                        menuIndex = 1;
                    }
                } else if (keyCode == GameScreen.UP || keyCode == 50) {
                    menuIndex--;
                    if (menuIndex < 1) {
                        menuIndex = 3;
                    }
                }
                if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == 53 || keyCode == GameScreen.RIGHT) {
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
                if (keyCode == GameScreen.DOWN || keyCode == 56) {
                    if (handCount == 0) {
                        break;
                    }
                    if (handCount > 0 && menuIndex < handCount - 1) {
                        menuIndex++;
                    }
                    if (menuIndex > ((handCount >= 3) ? 2 : handCount)) {
                        menuIndex = (handCount >= 3) ? 2 : (handCount - 1);
                    }
                } else if (keyCode == GameScreen.UP || keyCode == 50) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == 53) {
                    if (handCount >= 0) {
                        changeState(13);
                    }
                } else if (keyCode == GameScreen.SOFT_RIGHT || keyCode == 52) {
                    popupActive = false;
                    changeState(5);
                }
                break;

            case 8: {
                if (blinking) {
                    if (keyCode == GameScreen.SOFT_RIGHT) {
                        blinking = false;
                        showMenu = true;
                    }
                    break;
                }
                if (confirmMode) {
                    if (keyCode == GameScreen.LEFT || keyCode == 52 || keyCode == GameScreen.RIGHT || keyCode == 54) {
                        if (menuState == 1) {
                            menuState = 0;
                        } else {
                            menuState = 1;
                        }
                    } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == 53) {
                        switch (menuState) {

                            case 0:
                                initLeaderboard();
                                saveLeaderboard();
                                confirmMode = false;
                                blinking = true;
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
                    if (paused) {
                        confirmMode = true;
                        showMenu = false;
                        menuState = 0;
                    }
                    break;
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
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
                    menuIndex = cupLevel - 1;
                    changeState(13);
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(5);
                }
                break;

            case 15:
                handleInput2();
                break;

            case 16:
                if (keyCode == 50 || keyCode == GameScreen.UP) {
                    creditsScroll--;
                    if (creditsScroll < 0) {
                        creditsScroll = 0;
                    }
                } else if (keyCode == 56 || keyCode == GameScreen.DOWN) {
                    creditsScroll++;
                    if (creditsScroll > 47) {
                        creditsScroll = 47;
                    }
                } else if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(6);
                }
                break;

            case 17:
                minScrollOffset = (short) (-ballRadius * (difficulty - 5) - 16);
                if (scrollOffset > minScrollOffset) {
                    if (keyCode == GameScreen.DOWN || keyCode == 56) {
                        scrollOffset -= ballRadius;
                    }
                }
                if (scrollOffset < 0) {
                    if (keyCode == GameScreen.UP || keyCode == 50) {
                        scrollOffset += ballRadius;
                    }
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(18);
                }
                break;

            case 18:
                if (keyCode == GameScreen.DOWN || keyCode == 56) {
                    menuIndex++;
                    if (menuIndex >= arena.helpItems.length) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.UP || keyCode == 50) {
                    menuIndex--;
                    if (menuIndex < 1) {
                        menuIndex = arena.helpItems.length - 1;
                    }
                    if (menuIndex == 1) {
                        menuIndex = 0;
                    }
                } else if (keyCode == GameScreen.SOFT_LEFT || keyCode == GameScreen.FIRE || keyCode == 53) {
                    scrollOffset = 0;
                    changeState(17);
                } else if (keyCode == GameScreen.SOFT_RIGHT) {
                    changeState(6);
                }
                break;

            case 19:
                if (keyCode != 0) {
                    onAction();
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
                    cupMode = savedCupMode;
                    changeState(13);
                    break;
                }
                if (keyCode == GameScreen.SOFT_RIGHT) {
                    deleteProgress();
                    cupMode = savedCupMode;
                    changeState(12);
                }
                break;

            default:
                break;
        }
    }

    //-----------------------------------------------------------------------------------

    public void resetImageCache() {
        images = null;
        images = new Image[imageCount];
    }

    public void initState(int newState) {
        popupActive = false;
        switch (newState) {

            case 2:
                arena.reset();
                clearCaches();
                lastTick = System.currentTimeMillis();
                idleTimeout = 3000L;
                break;

            case 3:
                if (!alive) {
                    System.gc();
                }
                clearCaches();
                break;

            case 4:
                clearCaches();
                idleTimeout = 3000L;
                break;

            case 5:
            case 6:
            case 17:
            case 18:
                resetImageCache();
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
                bonusScore = 0;
                ammo2 = 0;
                difficulty2 = 2;
                ammo = 2;
                clearCaches();
                loadCupInfo();
                switch (menuIndex + 1) {
                    case 1:
                        hintText = "/gtat";
                        break;

                    case 2:
                        hintText = "/ftat";
                        break;

                    case 3:
                        hintText = "/dtat";
                        break;
                    default:
                        break;
                }
                arena.reset();
                resetMatch();
                break;

            case 15:
                System.gc();
                break;

            case 16:
                creditsScroll = 0;
                break;

            case 19:
                resetAll();
                idleTimeout = 3000L;
                break;

            case 20:
                clearCaches();
                idleTimeout = 3000L;
                lastTick = System.currentTimeMillis();
                break;

            default:
                break;
        }
    }

    public void resetAll() {
        clearCaches();
        extraData = null;
    }

    public void clearCaches() {
        images = null;
        imageSets = null;
        texts = null;
        spriteData = null;
        frameData = null;
        backImage = null;
        System.gc();
        images = new Image[imageCount];
        imageSets = new Image[imageSetCount][];
        texts = new String[textCount];
    }

    //-----------------------------------------------------------------------------------

    public final boolean loadLeaderboard() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("cruf_ldrboard", true);
            byte[] bs = new byte[store.getRecordSize(1)];
            ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            DataInputStream stream1 = new DataInputStream(stream);
            store.getRecord(1, bs, 0);
            for (int i = 0; i < 10; i++) {
                scores[i] = stream1.readInt();
            }
            for (int i = 0; i < 10; i++) {
                byte length = stream1.readByte();
                playerNames[i] = "";
                for (int c = 0; c < length; c++) {
                    playerNames[i] = playerNames[i] + stream1.readChar();
                }
            }
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            initLeaderboard();
            e.printStackTrace();
            try {
                store.closeRecordStore();
            } catch (Exception e1) {}
            return false;
        }
    }

    public final void initLeaderboard() {
        scores = new int[10];
        playerNames = new String[10];
        for (byte b1 = 0; b1 < 10; b1++) {
            scores[b1] = 0;
            playerNames[b1] = "C.Ronaldo";
        }
        saveLeaderboard();
        paused = false;
        saveSettings();
    }

    public final boolean saveLeaderboard() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream stream1 = new DataOutputStream(stream);
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_ldrboard", true);
            for (int i = 0; i < 10; i++) {
                stream1.writeInt(scores[i]);
            }
            for (int i = 0; i < 10; i++) {
                stream1.writeByte(playerNames[i].length());
                stream1.writeChars(playerNames[i]);
            }
            stream1.flush();
            byte[] bs = stream.toByteArray();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bs, 0, bs.length);
            } else {
                store.addRecord(bs, 0, bs.length);
            }
            stream.reset();
            store.closeRecordStore();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public final void advanceCup() {
        if (cupPhase == 1) {
            cupPhase = 2;
            cupRound++;
        } else if (cupPhase == 2) {
            cupLevel++;
            cupPhase = 1;
        }
        matchNumber++;
        saveCupInfo();
    }

    public final boolean loadCupInfo() {
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_cupinfo", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return false;
            }
            byte[] bs = new byte[store.getRecordSize(1)];
            ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            DataInputStream stream1 = new DataInputStream(stream);
            store.getRecord(1, bs, 0);
            cupLevel = stream1.readByte();
            handCount = stream1.readByte();
            cupRound = stream1.readByte();
            cupPhase = stream1.readByte();
            for (byte b1 = 0; b1 < 8; b1++) {
                cupTeams[b1] = stream1.readUTF();
            }
            cupScore = stream1.readInt();
            matchNumber = stream1.readByte();
            stream1.close();
            stream.close();
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            // no saved cup yet: start from the first one
            cupLevel = 1;
            handCount = 0;
            cupRound = 0;
            cupPhase = 1;
            matchNumber = 1;
            cupTeams = new String[]{"", "", "", "", "", "", "", ""};
            cupScore = 0;
            saveCupInfo();
            e.printStackTrace();
            return false;
        }
    }

    public final boolean saveCupInfo() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream stream1 = new DataOutputStream(stream);
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_cupinfo", true);
            stream1.writeByte(cupLevel);
            stream1.writeByte(handCount);
            stream1.writeByte(cupRound);
            stream1.writeByte(cupPhase);
            for (byte b1 = 0; b1 < 8; b1++) {
                stream1.writeUTF(cupTeams[b1]);
            }
            stream1.writeInt(cupScore);
            stream1.writeByte(matchNumber);
            stream1.flush();
            byte[] bs = stream.toByteArray();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bs, 0, bs.length);
            } else {
                store.addRecord(bs, 0, bs.length);
            }
            stream.reset();
            stream1.close();
            stream.close();
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean loadSettings() {
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_settings", true);
            if (store.getNumRecords() <= 0) {
                store.closeRecordStore();
                return false;
            }
            byte[] bs = new byte[store.getRecordSize(1)];
            ByteArrayInputStream stream = new ByteArrayInputStream(bs);
            DataInputStream stream1 = new DataInputStream(stream);
            store.getRecord(1, bs, 0);
            soundSetting = stream1.readByte();
            paused = stream1.readBoolean();
            stream1.close();
            stream.close();
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean saveSettings() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream stream1 = new DataOutputStream(stream);
        try {
            RecordStore store = RecordStore.openRecordStore("cruf_settings", true);
            stream1.writeByte(soundSetting);
            stream1.writeBoolean(paused);
            stream1.flush();
            byte[] bs = stream.toByteArray();
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bs, 0, bs.length);
            } else {
                store.addRecord(bs, 0, bs.length);
            }
            stream.reset();
            stream1.close();
            stream.close();
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
