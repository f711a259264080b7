/*
 * Runs a two-stage vertical shooter on a full-screen canvas. paint() draws whichever screen
 * gameState selects, keyPressed moves between screens and sets the steering and bomb flags, and
 * run() on gameThread repaints about every 100 ms. Each play frame calls drawScrolling, drawLevel,
 * drawPlayer and then drawHud. drawLevel schedules enemy waves and shots from frameTick through
 * spawnWave and spawnShots, and drawBossScene drives the boss through movePlayerAndBoss and
 * drawBossBullets, keyed on phaseTimer. All state lives in shared fields and fixed pools of Enemy
 * and Projectile objects, and playerShots exists only after FIRE on hero select.
 */
package jallanix;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import app.game.MenuCanvas;
import app.game.MenuListener;
import app.game.ScoreStore;
import app.game.TileSheet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class BattleCanvas extends FullCanvas implements MenuListener, Runnable {

    /**
     * run() keeps looping only while the running thread is this one, so replacing or clearing this
     * reference ends the loop after its current pass; startThread and showNotify create a thread
     * only when this is null.
     */
    public Thread gameThread;
    /**
     * Compared with score through getLowestScore when a key is pressed on the win or game-over
     * screen, and read by buildScoreText through its names and scores arrays for the menu's score
     * list.
     */
    ScoreStore scoreTable = new ScoreStore("高分榜");
    MIDlet midlet;
    MenuCanvas menu;
    /**
     * Read only through randomInt, which turns nextInt() into a value from 1 to its bound.
     */
    Random random = new Random(System.currentTimeMillis());
    /**
     * The four anchors are reassigned at the start of every paint: textAnchor is LEFT|TOP,
     * imageAnchor centres on both axes, topAnchor centres horizontally from the top, and
     * leftAnchor centres vertically from the left.
     */
    public int textAnchor;
    public int topAnchor;
    public int imageAnchor;
    public int leftAnchor;
    /**
     * Read once in initState from getWidth and getHeight; most layout scales from these two, but
     * several fixed positions (x 111 and 143, y 84, 188 and 193, the 208 in drawScreenFade and the
     * 13 bars of drawBlackBars) assume a screen 208 pixels tall.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * 1 or 2 during play; movePlayerAndBoss raises it after each boss, and a value above 2 leads
     * to the win screen.
     */
    public int stage;
    /**
     * Raised by drawDeadUnit for kills and by updateDropItem for surplus power items; drawHud caps
     * it at 999999.
     */
    public int score;
    public int bonusCount;
    /**
     * 1 to 3 once chosen, and 0 until the splash key sets 1. It picks the plane sheet, shot
     * pattern, bomb special, step size and hit radii.
     */
    public int heroIndex;
    /**
     * Height of one map strip: drawScrolling draws screenHeight / scrollGap + 1 strips, so with
     * 104 and a 208-pixel screen it draws 3, at y, y + 104 and y + 208.
     */
    public int scrollGap; //地图块高度
    public int scrollY;
    /**
     * Pixels per frame passed to scroller.advance: 2 normally, raised to 4, 6 and 8 by
     * drawBossScene while the boss enters or returns.
     */
    public int scrollSpeed;
    /**
     * Fed back into scroller.advance every frame, which returns the next value; the y used for
     * drawing comes from scroller.difference instead.
     */
    public int scrollOffset; //卷轴偏移
    public int blinkCount;
    public int phaseTimer;
    /**
     * Highest filled index of the current boss bullet pool, -1 when empty; drawBossBullets resets
     * it on the first frame of each phase and stops adding once it reaches that phase's cap.
     */
    public int bulletCount;
    public int bulletCountB;
    /**
     * Title lattice shift in pixels: drawTitle adds 4 each time toggleBlink(3) flips and returns
     * it to 0 once it passes 46, the spacing of the tiles.
     */
    public int stripeOffset;
    public int spawnTicks;
    public int lives; //生命
    public int invincibleTimer;
    /**
     * 1 to 4: sets how many parallel shots are drawn and which bomb projectiles fire. Power items
     * raise it, key 9 sets it to 4, and a death returns it to 1.
     */
    public int powerLevel;
    /**
     * Next playerShots slot to launch, wrapping at poolSize; resetStage returns it to 0.
     */
    public int shotCursor;
    public int entryTimer;
    /**
     * Multiplier for the extra-life score: drawHud grants a life when score reaches 100000 times
     * this value and then increments it, so lives come at 100000, 200000 and so on.
     */
    public int nextLifeScore; // 下一个奖命分数
    /**
     * Starts at -91; drawBossScene raises it by 8 per frame, capped at 86, while the boss enters,
     * and lowers it by 6 per frame during the first 79 frames of a retreat.
     */
    public int sideShift;
    /**
     * Vertical centre of the boss health frame image in drawBossBlood, set to screenHeight / 8 by
     * initState, the same y the bar rectangles use.
     */
    public int bossBarY;
    /**
     * Frame indices for the five blasts drawn over a destroyed boss: re-rolled every 10 frames, or
     * held at 0 to 4 while the boss is paused by the time stop.
     */
    public int[] blastFrames;
    /**
     * Size of playerShots and of the five spriteRow pools; both shot cursors wrap at this value.
     */
    public int poolSize;
    /**
     * Next slot in the five spriteRow pools for the hero 1 helpers' shots; it wraps at poolSize,
     * so each slot is reused 15 launches later.
     */
    public int insuranceCursor;
    /**
     * Frame at which a wave's chosen drop carrier died, passed to updateDropItem as the launch
     * frame. 0 means not yet, and each is reset to 0 when its wave is scheduled, so one carrier
     * yields one drop.
     */
    public int stopTick;
    public int stopTickB;
    public int stopTickC;
    public int stopTickD;
    public int stopTickE;
    /**
     * Shot width and radius multiplier computed in drawUnitHits from powerLevel and the hero.
     */
    public int effectLevel;
    /**
     * Countdown for the bomb specials: hero 1 sets 60 and sends the helpers off once it runs below
     * 0; hero 3's time stop runs from 150 down to 0 and then restores 150.
     */
    public int specialTimer;
    /**
     * spawnShots divides each entry by 100 and uses it as a sideways step against a 100-pixel
     * forward step, so entry 1 (5774) gives 57 pixels across per 100 down. Patterns 3 and 5 both
     * read entries 0 to 4.
     */
    public int[] angleTable;
    /**
     * Which unit of a wave carries the drop: randomInt(n) - 1 gives 0 to n - 1, which is added to
     * the wave's first index; randomInt(5) - 1 in stage 1 picks one of units[5] to units[9].
     */
    public int laneA;
    public int laneB;
    /**
     * Player position captured at the moment of death; the death drop for that life is launched
     * from here.
     */
    public int snapX;
    public int snapY;
    public int laneC;
    public int dropRate;
    public int dropCount;
    /**
     * Frame that splits the level from the boss fight, written by drawLevel per stage (124 * 16 =
     * 1984 or 196 * 16 = 3136). Before it the player collides with enemyBullets, after it with
     * shotsA, shotsB and shotsC.
     */
    public int phaseEnd; // 阶段结束
    /**
     * Burst points of the two bombs the stage 2 boss throws, with their blast timers; each timer
     * runs 0 to 20 and drawBossBullets shows blast frame timer / 3, so frames 0 to 6.
     */
    public int hitX;
    public int hitY;
    public int hitX2;
    public int hitY2;
    public int hitTimerA;
    public int hitTimerB;
    /**
     * Drives the opening black bars: set to screenHeight / 13 * 2 (32 on a 208-pixel screen) and
     * counted down by drawSelect and drawTitle, which draw bars of half its value while it is
     * positive.
     */
    public int titleCountdown; //标题倒计时
    /**
     * Fade offset passed to drawScreenFade: starts at 208, drops by 8 per frame and stops once it
     * reaches -192, so a fade lasts 50 frames.
     */
    public int splashTimer;
    public int bulletSpeed;
    public int enemySpeed;
    /**
     * Frame at which the boss retreat reached phaseTimer -40, the origin of the escort waves; -100
     * means unset, and stage 2 requires a value above 10 before scheduling anything from it.
     */
    public int bossWaveTick;
    /**
     * Frames the plane hovers after the stage 1 boss dies before flying off; reset to 50 when the
     * stage advances.
     */
    public int pauseCount;
    /**
     * Frame of the last death; a replacement wave appears 100 frames later and this is cleared to
     * 0.
     */
    public int deathTick;
    /**
     * One entry per deathCount: -1 unused, 0 armed when the replacement wave is placed, and a
     * frame number once that wave's carrier dies.
     */
    public int[] reviveDropTicks;
    /**
     * Carrier offset 0 to 4 inside the replacement wave at units[35].
     */
    public int reviveLane;
    /**
     * Phase thresholds rewritten every frame by movePlayerAndBoss for the current stage and the
     * sign of phaseTimer, then read by drawBossBullets later in the same frame, so drawBossBullets
     * depends on that call order.
     */
    public int[] moveTable;
    /**
     * Scroll distance of the title and ending texts, raised by 4 per frame; paint sets it to 0
     * after every play frame, so the title or ending that follows play starts from 0.
     */
    public int overScroll; //结束滚动
    public int spareCounter;
    /**
     * Start frame of the current pattern 6 burst, moved to each 80- or 90-frame mark while the
     * firing unit is alive.
     */
    public int fireTick;
    /**
     * Deaths this game, capped at 4 and used as the index into the five-slot drop arrays.
     */
    public int deathCount;
    public int[] deathDropTicks;
    public int stepSize;
    public boolean showExtra; //额外图片
    public boolean moveUp; //上
    public boolean moveDown; // 下
    public boolean moveLeft; //左
    public boolean moveRight; //右
    /**
     * Set by FIRE during play when a bomb may be used; drawPlayer consumes it on the next frame
     * and starts the hero's special.
     */
    public boolean launchPending;
    public boolean controlEnabled;
    public boolean invincible;
    /**
     * False while the plane flies in from below; clampPlayer leaves the right and bottom edges
     * unclamped until it is true.
     */
    public boolean arrived;
    /**
     * toggleBlink's state, and below it drawTitle's copy of the previous value, used to detect a
     * flip.
     */
    public boolean blinkState;
    public boolean lastBlink;
    /**
     * True until drawSelect has loaded its sheets once; initState sets it again so a restart
     * reloads them.
     */
    public boolean selectInit; //选择初始化
    /**
     * While true, run() sleeps in 100 ms steps and stops repainting; onMenuAction(-1) clears it.
     */
    public boolean menuOpen;
    public boolean spareFlag;
    public boolean extraFlag;
    public boolean reserveFlag;
    /**
     * Plane visibility, toggled every third frame while invincible and restored when invincibility
     * ends.
     */
    public boolean showPlane;
    public boolean scrollEnabled;
    /**
     * True while a bomb special (hero 1 helpers, hero 2 bomb drops or hero 3 time stop) is
     * running; drawPlayer ends it in a hero-specific way.
     */
    public boolean roundActive;
    public boolean allDone;
    /**
     * Set by hero 3's bomb; drawBossScene skips boss movement and boss bullets while it holds.
     */
    public boolean timeFrozen;
    /**
     * Second phase of the stage 2 boss: set when its first retreat timer passes -800, and required
     * for the stage 2 return pattern, its retreat bullets, its part frames and the white flash.
     */
    public boolean bossEnraged;
    /**
     * Hero 1 cannot bomb again until all five helpers are gone; heroes 2 and 3 ignore it.
     */
    public boolean bombReady;
    /**
     * One arm flag shared by every drop slot: updateDropItem launches only on its start frame
     * while this is true and then clears it, so one launch consumes it.
     */
    public boolean dropPending;
    /**
     * Its advance returns the next scroll offset, and its difference field is read as the drawing
     * y.
     */
    public WrappingCounter scroller; //计数器
    Image splashImage; //闪屏
    Image mapImage1; //背景图1
    Image mapImage2; //背景2
    Image selectBg;
    Image titleImage; //标题
    Image lifeIcon; //生命图标
    Image bonusImage;
    Image starImage;
    Image bloodImage;
    Image trailImage;
    Image planeWingImage;
    Image planeTailImage;
    Image enemyBulletImage1;
    Image enemyBulletImage2;
    Image enemyBulletImage3;
    Image bombImageA;
    Image bombImageB;
    Image bombImageC;
    Image bombImage;
    Image bossBloodImage;
    Image missileImage1;
    Image missileImage2;
    Image missileImage3;
    Image fireImage1;
    Image fireImage2;
    Image fireImage3;
    Image effectImage1;
    Image effectImage2;
    Image effectImage3;
    Image effectImage4;
    Image effectImage5;
    Image shieldImage;
    Image flashImage;
    /**
     * Scratch image: each loader cuts it into a TileSheet and clears it so the source image can be
     * collected.
     */
    Image loadedImage;
    Image insuranceImage;
    Image boss2Image;
    Image boss22Image;
    Image finishImage;
    Image overImage;
    Image gameOverImage;
    Image endImage;
    TileSheet heroImage; //英雄
    TileSheet heroSelectImage;
    TileSheet selectMark;
    TileSheet planeAAnim; //飞机A动画
    TileSheet planeBAnim; //飞机B
    TileSheet planeCAnim; //飞机C
    TileSheet numberFont; //数字
    TileSheet bombIcon; //炸弹的图标
    TileSheet bulletIcon;
    TileSheet spareSheet;
    TileSheet spareSheetB;
    TileSheet boss1bSprite;
    TileSheet enemySheet1;
    TileSheet enemySheet2;
    TileSheet enemySheet3;
    TileSheet enemySheet4;
    TileSheet enemySheet5;
    TileSheet enemySheet6;
    TileSheet enemySheet7;
    TileSheet enemySheet8;
    TileSheet engineSheet;
    TileSheet smallBlastSprite;
    TileSheet bigBlastSprite;
    TileSheet debrisSprite;
    TileSheet explosionSprite;
    TileSheet flameSprite;
    TileSheet boss1Sprite;
    TileSheet boss2Sprite;
    TileSheet saveSprite;
    TileSheet bulletSprite;
    public int allyCount;
    public int margin; //边缘
    public int gapTicks;
    public int gapTicksB;
    /**
     * Screen selector read by paint, keyPressed and run: -888 and -444 are the two timed loading
     * screens, -2 splash, -1 hero select, 0 stage title, 1 play, 2 win, 3 game over.
     */
    public int gameState;
    /**
     * Play clock: paint adds 1 each frame, FIRE on the title resets it to 0, and hero 3's time
     * stop subtracts 1 per frame so the schedule in drawLevel stands still.
     */
    public int frameTick;
    /**
     * Bombs left: 3 at start and after each death, plus one per bomb item and minus one per use;
     * drawHud draws one icon for each.
     */
    public int bombStock; //炸弹储量
    public int waveIndex;
    public int scoreBlink;
    /**
     * A second frame counter that the time stop does not hold back, so drawPlayerShots keeps
     * firing every other paint during it.
     */
    public int bulletCountOut;
    public int paintTick;
    private boolean soundOn;
    private boolean resetFlag;
    /**
     * Set by a bullet hit in drawLevel and cleared when the hurt tilt ends or while invincible;
     * drawPlayer shows the flame while it holds.
     */
    private boolean hurt;
    /**
     * Schedule unit: drawLevel writes frames as N * tickScale, so 12 * tickScale is frame 192.
     */
    private int tickScale;
    private int tickOffset;
    /**
     * Set to 40 when a bullet hits the player and counted down in drawLevel; it drives the tilt
     * cycle and the flame draw in drawPlayer.
     */
    private int flameTimer;
    /**
     * Pool of 40 enemies addressed by fixed index ranges from the schedule; a unit with kind 0 is
     * skipped by drawing, ramming and shot tests.
     */
    Enemy[] units; //敌军单位
    /**
     * The player plane is kept as an Enemy, so it uses the same checkHit and health as the
     * enemies; 15 is full health.
     */
    Enemy player; //玩家
    /**
     * Reconfigured by startLevel from 8 + stage; its health drives the retreat thresholds, the
     * death blasts and the bar in drawBossBlood.
     */
    Enemy bossUnit;
    /**
     * The five hero 1 bomb helpers: they delete bullets they touch, fire into the spriteRow pools
     * and ram small enemies.
     */
    Enemy[] insuranceUnits;
    /**
     * Pool of 32 enemy bullets that can hurt the player before phaseEnd; spawnShots writes slots
     * start to start + count - 1.
     */
    Projectile[] enemyBullets; //敌方子弹
    /**
     * Created with poolSize empty slots on hero-select FIRE and filled on title FIRE;
     * drawPlayerShots relaunches them round-robin.
     */
    Projectile[] playerShots;
    /**
     * Centre bomb projectile for power 2 and 4; sideBombL and sideBombR below are the pair
     * launched 10 pixels either side for power 3 and 4.
     */
    Projectile bombBullet;
    /**
     * Boss bullet pools of 100 each: drawBossBullets restarts filling at index 0 at each phase
     * change, and spawnShots pattern 5 writes its bursts into shotsB.
     */
    Projectile[] shotsA;
    Projectile[] shotsB;
    Projectile[] shotsC;
    /**
     * Five rows of poolSize shots: hero 1 helper i fires into row i, and hero 2's bomb uses rows A
     * and B for its nine falling pairs.
     */
    Projectile[] spriteRowA;
    Projectile[] spriteRowB;
    Projectile[] spriteRowC;
    Projectile[] spriteRowD;
    Projectile[] spriteRowE;
    Projectile sideBombL;
    Projectile sideBombR;
    /**
     * 14 item slots: 0 to 3 for scheduled carriers, 4 to 8 for replacement-wave carriers and 9 to
     * 13 for death drops.
     */
    Projectile[] dropItems;
    /**
     * Loop counters kept as fields and shared between methods, so a loop over one of them must not
     * call a method that loops over the same one; spawnShots and drawUnitHits, which run inside
     * loopIndex loops, use loopIndexC.
     */
    int loopIndex;
    int loopIndexB;
    int loopIndexC;
    int flashTick;
    /**
     * Player position snapshot taken a set number of frames before an aimed volley, so aimed shots
     * go where the player was rather than where it is.
     */
    int savedX; //保存X
    int savedY;
    Image loadingImage;
    /**
     * The two loading-screen state values, matched by the -888 and -444 cases in paint and run.
     */
    public final int stateCmcc;
    public final int stateMbox;

    /**
     * Builds the menu, pools and default state, places the player, loads the shared sheets and the
     * first map, then starts at the first loading screen. Any exception is printed and
     * construction still completes.
     */
    public BattleCanvas(MIDlet midlet) {
        stateCmcc = -888;
        stateMbox = -444;
        try {
            this.midlet = midlet;
            initMenu();
            initState();
            resetStage();
            loadImages();
            startLevel();
            // Set last because initState leaves gameState at -2; this makes the two loading
            // screens run before the splash.
            gameState = stateCmcc;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item positions line up with the cases of onMenuAction, 0 resuming through 6 exiting, and -6
     * and -7 are the key codes keyPressed also uses to open this menu during play.
     */
    public void initMenu() throws Exception {
        String[] items = {"返回游戏", "从新开始", "声音：开", "高分榜", "帮助", "关于", "退出"};
        menu = new MenuCanvas(MIDlet_Main.instance, this, this, items, -6, -7);
    }

    /**
     * Resets gameplay state for a new game: allocates every pool, fills the bullet and drop pools
     * with inactive trajectories and restores counters. restartGame calls it again, so any field
     * it does not set keeps its old value, phaseEnd for example.
     */
    public void initState() {
        soundOn = true;
        bombReady = true;
        spareCounter = 0;
        reviveDropTicks = new int[5];
        reviveLane = 0;
        // Pool sizes here are the bounds the schedule's indexes stay within: 40 units, 32 enemy
        // bullets, 100 per boss pool and 14 drop slots.
        units = new Enemy[40];
        player = new Enemy();
        enemyBullets = new Projectile[32];
        shotsA = new Projectile[100];
        shotsB = new Projectile[100];
        shotsC = new Projectile[100];
        dropItems = new Projectile[14];
        deathDropTicks = new int[5];
        bossUnit = new Enemy();
        poolSize = 15;
        // The three boss pools are filled before screenWidth is read; their contents do not depend
        // on it.
        for (loopIndex = 0; loopIndex < 100; loopIndex = loopIndex + 1) {
            shotsA[loopIndex] = new Projectile();
            shotsB[loopIndex] = new Projectile();
            shotsC[loopIndex] = new Projectile();
        }
        screenWidth = getWidth(); //屏幕宽
        screenHeight = getHeight(); //屏幕高
        insuranceUnits = new Enemy[5];
        spriteRowA = new Projectile[poolSize];
        spriteRowB = new Projectile[poolSize];
        spriteRowC = new Projectile[poolSize];
        spriteRowD = new Projectile[poolSize];
        spriteRowE = new Projectile[poolSize];
        blastFrames = new int[5];
        for (loopIndex = 0; loopIndex < 5; loopIndex = loopIndex + 1) {
            // -1 marks an unused revive or death drop slot; blastFrames start at 1 to 5.
            reviveDropTicks[loopIndex] = -1;
            deathDropTicks[loopIndex] = -1;
            insuranceUnits[loopIndex] = new Enemy();
            blastFrames[loopIndex] = loopIndex + 1;
        }
        for (loopIndex = 0; loopIndex < poolSize; loopIndex = loopIndex + 1) {
            spriteRowA[loopIndex] = new Projectile();
            // These rows draw at (shotX, shotY), so -100 starts them above the screen.
            spriteRowA[loopIndex].shotY = -100;
            spriteRowA[loopIndex].shotX = 0;
            spriteRowB[loopIndex] = new Projectile();
            spriteRowB[loopIndex].shotY = -100;
            spriteRowB[loopIndex].shotX = 0;
            spriteRowC[loopIndex] = new Projectile();
            spriteRowC[loopIndex].shotY = -100;
            spriteRowC[loopIndex].shotX = 0;
            spriteRowD[loopIndex] = new Projectile();
            spriteRowD[loopIndex].shotY = -100;
            spriteRowD[loopIndex].shotX = 0;
            spriteRowE[loopIndex] = new Projectile();
            spriteRowE[loopIndex].shotY = -100;
            spriteRowE[loopIndex].shotX = 0;
        }
        // margin 15 puts clampPlayer's edges at margin / 3 = 5 and margin / 3 * 4 = 20 pixels, and
        // places the plane 15 pixels below the screen at the start of each life.
        margin = 15;
        player.configure(-1, heroIndex, screenWidth / 4, screenHeight - margin, 1);
        bulletSpeed = 10;
        enemySpeed = 5;
        moveTable = new int[30];
        sideShift = -91;
        bossBarY = screenHeight / 8;
        blinkState = false;
        blinkCount = 0;
        lastBlink = false;
        showPlane = true;
        selectInit = true;
        pauseCount = 50;
        // Splash state; the constructor replaces it with the first loading state, and restartGame
        // with hero select.
        gameState = -2;
        stage = 1;
        // Full health: drawHud draws 15 as two bars, and drawPlayer restores it after each death.
        player.health = 15;
        nextLifeScore = 1;
        score = 0;
        scrollGap = 104;
        scrollEnabled = true; // 卷轴
        scrollSpeed = 2; //速度
        scrollOffset = 0;
        // 90000 means the boss fight has not started; movePlayerAndBoss starts it only from this
        // value.
        phaseTimer = 90000;
        stripeOffset = 0;
        spawnTicks = 0;
        lives = 3; //生命
        bossEnraged = false;
        scroller = new WrappingCounter();
        powerLevel = 1;
        bombStock = 3;
        tickScale = 16;
        tickOffset = 15;
        resetFlag = true;
        hurt = false;
        flameTimer = 0;
        for (loopIndex = 0; loopIndex < 40; loopIndex = loopIndex + 1) {
            units[loopIndex] = new Enemy();
        }
        for (loopIndex = 0; loopIndex < 32; loopIndex = loopIndex + 1) {
            enemyBullets[loopIndex] = new Projectile();
            // Inactive bullets start off-screen at (-10, -10) with bullet type 0, which hitRadius
            // maps to radius 0.
            enemyBullets[loopIndex].initTrajectory(-10, -10, -20, -20, 0, 0);
        }
        for (loopIndex = 0; loopIndex < 14; loopIndex = loopIndex + 1) {
            dropItems[loopIndex] = new Projectile();
            dropItems[loopIndex].initTrajectory(-10, -10, -20, -20, 0, 1);
        }
        allDone = false;
        timeFrozen = false;
        roundActive = false;
        // 150 is the full length of hero 3's time stop; drawScrolling's freeze test looks for a
        // value below it.
        specialTimer = 150;
        angleTable = new int[8];
        angleTable[0] = 2679;
        angleTable[1] = 5774;
        angleTable[2] = 10000;
        angleTable[3] = 17320;
        angleTable[4] = 37321;
        angleTable[5] = 5774;
        angleTable[6] = 17320;
        hitTimerA = 0;
        hitTimerB = 0;
        splashTimer = 208;
        bossWaveTick = -100;
        deathTick = 0;
        overScroll = 0;
        deathCount = 0;
        dropPending = false;
    }

    /**
     * Loads the shared plane, blast, debris and pickup sheets once each. Every sheet has its own
     * null test, so a load that failed, or was skipped when an earlier one in this try threw
     * IOException, is retried on the next call; System.gc then reclaims the scratch images.
     */
    public void loadImages() {
        try {
            if (planeAAnim == null) {
                loadedImage = Image.createImage("/res/planea.png");
                planeAAnim = TileSheet.create(loadedImage, 0, 0, 60, 20, 20, 20);
                loadedImage = null;
            }
            if (planeBAnim == null) {
                loadedImage = Image.createImage("/res/planeb.png");
                planeBAnim = TileSheet.create(loadedImage, 0, 0, 60, 20, 20, 20);
                loadedImage = null;
            }
            if (planeCAnim == null) {
                loadedImage = Image.createImage("/res/planec.png");
                planeCAnim = TileSheet.create(loadedImage, 0, 0, 60, 20, 20, 20);
                loadedImage = null;
            }
            if (smallBlastSprite == null) {
                loadedImage = Image.createImage("/res/sblow.png");
                smallBlastSprite = TileSheet.create(loadedImage, 0, 0, 154, 29, 22, 29);
                loadedImage = null;
            }
            if (bigBlastSprite == null) {
                loadedImage = Image.createImage("/res/bblow.png");
                bigBlastSprite = TileSheet.create(loadedImage, 0, 0, 315, 45, 45, 45);
                loadedImage = null;
            }
            if (debrisSprite == null) {
                loadedImage = Image.createImage("/res/feijianwu.png");
                debrisSprite = TileSheet.create(loadedImage, 0, 0, 33, 18, 11, 18);
                loadedImage = null;
            }
            if (explosionSprite == null) {
                loadedImage = Image.createImage("/res/ebloweffect.png");
                explosionSprite = TileSheet.create(loadedImage, 0, 0, 100, 18, 20, 18);
                loadedImage = null;
            }
            if (saveSprite == null) {
                loadedImage = Image.createImage("/res/save_elem.png");
                saveSprite = TileSheet.create(loadedImage, 0, 0, 64, 9, 16, 9);
                loadedImage = null;
            }
            if (bulletSprite == null) {
                loadedImage = Image.createImage("/res/bullet_elem.png");
                bulletSprite = TileSheet.create(loadedImage, 0, 0, 56, 8, 14, 8);
                loadedImage = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * Prepares the current stage: restores the not-started boss timer, reconfigures bossUnit from
     * 8 + stage and keeps only the current stage's map image loaded. stage must be set first;
     * title FIRE and restartGame both call it after setting stage.
     */
    public void startLevel() {
        phaseTimer = 90000;
        overScroll = 0;
        bossUnit.configure(8 + stage, -1, -100, -100, 0);
        try {
            switch (stage) {
                case 1:
                    // Dropping the other stage's map before loading lets the old image be
                    // collected, so only one map is held at a time.
                    mapImage2 = null;
                    if (mapImage1 == null) {
                        mapImage1 = Image.createImage("/res/map1.png");
                    }
                    break;
                case 2:
                    mapImage1 = null;
                    if (mapImage2 == null) {
                        mapImage2 = Image.createImage("/res/map2.png");
                    }
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        onLevelStart();
    }

    /**
     * Puts the plane below the screen (screenHeight + margin, 223 on a 208-pixel screen) with
     * control off, for drawPlayer to fly it in: entryTimer counts down from 150, the climb starts
     * at 90, and invincibility lasts 200 frames.
     */
    public void resetStage() {
        player.posX = screenWidth / 4;
        player.posY = screenHeight + margin;
        shotCursor = 0;
        controlEnabled = false;
        entryTimer = 150;
        invincibleTimer = 200;
        invincible = true;
        arrived = false;
    }

    public void onLevelStart() {
    }

    /**
     * Runs the current stage's schedule for one frame plus the shared work around it: bullet hits
     * on the player, the hurt tilt, enemy bullets, enemy drawing and ramming, player shots against
     * enemies, kill blasts and the drop pickups. Every schedule step tests an exact frame or a
     * window, so it relies on frameTick stepping by one per frame, or standing still during the
     * time stop.
     */
    public void drawLevel(Graphics g) {
        // Frame 2 of every stage run clears all 40 units with configure(0, 0, -10, -10, 0), since
        // frameTick restarts from 0 on title FIRE and the previous stage may have left units
        // active.
        if (frameTick == 2) {
            for (loopIndex = 0; loopIndex < 40; loopIndex = loopIndex + 1) {
                units[loopIndex].configure(0, 0, -10, -10, 0);
            }
        }
        // The hitCounter set here is reset the same way inside the unit loop below.
        if (invincible) {
            player.hitCounter = -2;
        } else {
            player.hitCounter = -1;
        }
        // phaseEnd is assigned further down in this method, so these two tests read the value left
        // from the previous frame. Only one pool can hurt the player at a time, and a bullet that
        // hits is freed with state 0 and moved to x -10.
        if (frameTick < phaseEnd) {
            for (loopIndex = 0; loopIndex < 32; loopIndex = loopIndex + 1) {
                if (enemyBullets[loopIndex].state != 0 && player.checkHit(enemyBullets[loopIndex].posX, enemyBullets[loopIndex].posY, enemyBullets[loopIndex].hitWidth, enemyBullets[loopIndex].hitHeight, hitRadius(heroIndex, enemyBullets[loopIndex].state))) {
                    hurt = true;
                    enemyBullets[loopIndex].posX = -10;
                    flameTimer = 40;
                    enemyBullets[loopIndex].state = 0;
                }
            }
        }
        if (frameTick > phaseEnd) {
            for (loopIndex = 0; loopIndex < 100; loopIndex = loopIndex + 1) {
                if (shotsA[loopIndex].state != 0 && player.checkHit(shotsA[loopIndex].posX, shotsA[loopIndex].posY, shotsA[loopIndex].hitWidth, shotsA[loopIndex].hitHeight, hitRadius(heroIndex, shotsA[loopIndex].state))) {
                    hurt = true;
                    shotsA[loopIndex].posX = -10;
                    flameTimer = 40;
                    shotsA[loopIndex].state = 0;
                }
                if (shotsB[loopIndex].state != 0 && player.checkHit(shotsB[loopIndex].posX, shotsB[loopIndex].posY, shotsB[loopIndex].hitWidth, shotsB[loopIndex].hitHeight, hitRadius(heroIndex, shotsB[loopIndex].state))) {
                    hurt = true;
                    shotsB[loopIndex].posX = -10;
                    flameTimer = 40;
                    shotsB[loopIndex].state = 0;
                }
                if (shotsC[loopIndex].state != 0 && player.checkHit(shotsC[loopIndex].posX, shotsC[loopIndex].posY, shotsC[loopIndex].hitWidth, shotsC[loopIndex].hitHeight, hitRadius(heroIndex, shotsC[loopIndex].state))) {
                    hurt = true;
                    shotsC[loopIndex].posX = -10;
                    flameTimer = 40;
                    shotsC[loopIndex].state = 0;
                }
            }
        }
        // Hurt tilt: while flameTimer is 0 or more, the plane frame follows flameTimer / 5 in the
        // cycle 2, 1, 0, 1. For 39, 39 / 5 = 7 and (7 + 1) % 4 == 0 picks frame 2; for 34 the
        // quotient 6 is even and picks 1; for 29, (5 - 1) % 4 == 0 picks 0. From 40 the tilt lasts
        // 41 frames.
        if (flameTimer >= 0 && !invincible) {
            if ((flameTimer / 5 + 1) % 4 == 0) {
                player.phase = 2;
            }
            if ((flameTimer / 5) % 2 == 0) {
                player.phase = 1;
            }
            if ((flameTimer / 5 - 1) % 4 == 0) {
                player.phase = 0;
            }
            flameTimer = flameTimer - 1;
        } else {
            // Outside the tilt, the level frame 1 returns unless a steering key holds frame 0 or
            // 2, and hurt clears, which stops drawPlayer's flame.
            if (!moveLeft && !moveRight) {
                player.phase = 1;
            }
            hurt = false;
        }
        // 按帧数依次出场
        switch (stage) {
            case 1: //第一关
                // Stage 1 schedule. Each window calls spawnWave on every frame, but spawnWave acts
                // only when frameTick equals its tick, so the 14 * tickScale call places units[3]
                // to units[5] exactly on frame 224.
                if (frameTick >= 12 * tickScale && frameTick < 22 * tickScale) {
                    if (frameTick == 12 * tickScale) {
                        // The carrier of this drop is one of units[5] to units[9], the wave placed
                        // at 18 * tickScale.
                        laneA = randomInt(5) - 1;
                        stopTick = 0;
                        loadEnemySprite(1);
                    }
                    spawnWave(12 * tickScale, 1, 120, 3, 0, true);
                    spawnWave(14 * tickScale, 1, 120, 3, 3, false);
                    spawnWave(17 * tickScale, 1, 120, 5, 0, true);
                    spawnWave(18 * tickScale, 1, 120, 5, 5, false);
                }
                // The first frame the carrier is dead inside the window is recorded and arms
                // dropPending; updateDropItem then launches drop slot 0, a power item (type 7),
                // from the carrier's position on that same frame.
                if (frameTick >= 18 * tickScale && frameTick < 22 * tickScale && units[laneA + 5].health <= 0 && stopTick == 0) {
                    stopTick = frameTick;
                    dropPending = true;
                }
                if (frameTick >= 18 * tickScale && frameTick < 80 * tickScale && stopTick != 0) {
                    updateDropItem(g, units[laneA + 5].posX, units[laneA + 5].posY, 0, 7, stopTick);
                }
                if (frameTick == 19 * tickScale) { //记录角色位置
                    savedX = player.posX;
                    savedY = player.posY;
                }
                if (frameTick >= 22 * tickScale && frameTick <= 31 * tickScale) {
                    if (frameTick == 22 * tickScale) {
                        loadEnemySprite(2);
                        loadEnemySprite(5);
                    }
                    spawnWave(22 * tickScale, 9, 120, 1, 28, true);
                    spawnWave(27 * tickScale, 9, 120, 1, 29, false);
                    spawnWave(27 * tickScale, 4, 120, 6, 0, true);
                    spawnWave(29 * tickScale, 4, 120, 6, 6, false);
                    if (frameTick == 25 * tickScale) {
                        savedX = player.posX;
                        savedY = player.posY;
                    }
                    if (frameTick == 24 * tickScale) {
                        spawnShots(units[28], 5, 0, 1, 3, 10, frameTick, 18, 2);
                        spawnShots(units[28], 2, 5, 2, 2, 6, frameTick, savedX, savedY);
                    }
                    if (frameTick == 30 * tickScale) {
                        spawnShots(units[29], 5, 7, 1, 3, 10, frameTick, 22, 2);
                        spawnShots(units[29], 2, 12, 2, 2, 6, frameTick, savedX, savedY);
                    }
                }
                if (frameTick >= 34 * tickScale && frameTick < 38 * tickScale) {
                    if (frameTick == 34 * tickScale) {
                        laneB = randomInt(12) - 1;
                        stopTickB = 0;
                        loadEnemySprite(2);
                    }
                    spawnWave(34 * tickScale, 5, 120, 16, 0, true);
                    spawnWave(37 * tickScale, 5, 120, 16, 0, true);
                }
                if (frameTick >= 37 * tickScale && frameTick < 40 * tickScale && units[laneB].health <= 0 && stopTickB == 0) {
                    stopTickB = frameTick;
                    dropPending = true;
                }
                if (frameTick >= 37 * tickScale && frameTick < 95 * tickScale && stopTickB != 0) {
                    updateDropItem(g, units[laneB].posX, units[laneB].posY, 1, 7, stopTickB);
                }
                if (frameTick >= 42 * tickScale && frameTick < 80 * tickScale) {
                    if (frameTick == 42 * tickScale) {
                        loadEnemySprite(4);
                    }
                    if (frameTick == 55 * tickScale) {
                        loadEnemySprite(8);
                        for (loopIndex = 0; loopIndex < 6; loopIndex = loopIndex + 1) {
                            units[22 + loopIndex].stunTimer = 1;
                        }
                    }
                    spawnWave(42 * tickScale, 8, 120, 6, 22, true);
                    spawnWave(55 * tickScale, 13, 120, 1, 30, true);
                    if (frameTick >= 47 * tickScale && frameTick <= 50 * tickScale) {
                        for (loopIndex = 0; loopIndex < 6; loopIndex = loopIndex + 1) {
                            spawnShots(units[22 + loopIndex], 5, loopIndex * 5, 2, 1, 6, 47 * tickScale, 0, 0);
                        }
                    }
                    if ((frameTick - 54 * tickScale) % 80 == 0) {
                        savedX = player.posX;
                        savedY = player.posY;
                    }
                    if ((frameTick - 60 * tickScale) % 80 == 0) {
                        spawnShots(units[30], 9, 0, 1, 3, 8, frameTick, 20, 1);
                    }
                    if ((frameTick - 60 * tickScale + 5) % 80 == 0) {
                        spawnShots(units[30], 5, 9, 1, 3, 8, frameTick, 20, 2);
                        spawnShots(units[30], 4, 14, 2, 2, 6, frameTick, savedX, savedY);
                    }
                }
                if (frameTick == 65 * tickScale) {
                    loadEnemySprite(2);
                    spawnWave(frameTick, 5, 120, 16, 0, true);
                }
                if (frameTick == 68 * tickScale) {
                    spawnWave(frameTick, 5, 120, 16, 0, true);
                }
                if (frameTick >= 72 * tickScale && frameTick < 90 * tickScale) {
                    if (frameTick == 72 * tickScale) {
                        laneC = randomInt(2) - 1;
                        stopTickC = 0;
                        loadEnemySprite(6);
                        loadEnemySprite(9);
                    }
                    spawnWave(72 * tickScale, 10, 120, 2, 20, true);
                    spawnWave(77 * tickScale, 10, 120, 2, 21, false);
                    if (frameTick == 72 * tickScale) {
                        savedX = player.posX;
                        savedY = player.posY;
                    }
                    if (frameTick == 76 * tickScale) {
                        spawnShots(units[20], 4, 0, 2, 2, 8, frameTick, savedX, savedY);
                        spawnShots(units[20], 2, 4, 3, 4, 4, frameTick, 0, 0);
                        units[20].paused = true;
                    }
                    if (frameTick == 78 * tickScale) {
                        units[20].paused = false;
                    }
                    if (frameTick == 76 * tickScale + 1) {
                        savedX = player.posX;
                        savedY = player.posY;
                    }
                    if (frameTick == 81 * tickScale) {
                        spawnShots(units[21], 4, 6, 2, 2, 8, frameTick, savedX, savedY);
                        spawnShots(units[21], 2, 10, 3, 4, 4, frameTick, 0, 0);
                        units[21].paused = true;
                    }
                    if (frameTick == 83 * tickScale) {
                        units[21].paused = false;
                    }
                }
                if (frameTick == 91 * tickScale) {
                }
                if ((frameTick >= 72 * tickScale && laneC == 0 || frameTick >= 77 * tickScale && laneC == 1) && frameTick < 90 * tickScale
                        && units[laneC + 20].health <= 0 && stopTickC == 0) {
                    stopTickC = frameTick;
                    dropPending = true;
                }
                if (frameTick > 72 * tickScale && frameTick < 150 * tickScale && stopTickC != 0) {
                    updateDropItem(g, units[laneC + 20].posX, units[laneC + 20].posY, 2, 7, stopTickC);
                }
                if (frameTick == 88 * tickScale) {
                    loadEnemySprite(2);
                    spawnWave(frameTick, 6, 120, 16, 0, true);
                }
                if (frameTick == 93 * tickScale) {
                }
                if (frameTick >= 92 * tickScale && frameTick < 119 * tickScale) {
                    if (frameTick == 92 * tickScale) {
                        loadEnemySprite(8);
                        stopTickD = 0;
                    }
                    spawnWave(92 * tickScale, 13, 120, 1, 31, true);
                    spawnWave(99 * tickScale, 2, 120, 6, 0, true);
                    spawnWave(102 * tickScale, 2, 120, 6, 6, false);
                    spawnWave(107 * tickScale, 2, 120, 6, 0, true);
                    spawnWave(109 * tickScale, 2, 120, 6, 6, false);
                }
                if ((frameTick - 91 * tickScale) % 80 == 0) {
                    savedX = player.posX;
                    savedY = player.posY;
                }
                if ((frameTick - 97 * tickScale) % 80 == 0) {
                    spawnShots(units[31], 9, 0, 1, 3, 8, frameTick, 20, 1);
                }
                if ((frameTick - 97 * tickScale + 5) % 80 == 0) {
                    spawnShots(units[31], 5, 9, 1, 3, 8, frameTick, 20, 2);
                    spawnShots(units[31], 4, 14, 2, 2, 6, frameTick, savedX, savedY);
                }
                if (frameTick >= 92 * tickScale && units[31].health <= 0 && stopTickD == 0) {
                    stopTickD = frameTick;
                    dropPending = true;
                }
                if (frameTick >= 93 * tickScale && stopTickD != 0) {
                    updateDropItem(g, units[31].posX, units[31].posY, 3, 8, stopTickD);
                }
                if (frameTick == 112 * tickScale) {
                    loadEnemySprite(2);
                    spawnWave(frameTick, 5, 120, 16, 12, true);
                }
                if (frameTick == 115 * tickScale) {
                    spawnWave(frameTick, 5, 120, 16, 0, true);
                }
                if (frameTick == 123 * tickScale) {
                }
                // boss关键点
                phaseEnd = 124 * tickScale;
                if (frameTick >= phaseEnd - 160) {
                    drawBossScene(g);
                    if (phaseTimer == -40) {
                        bossWaveTick = frameTick;
                    }
                    if (frameTick == bossWaveTick) {
                        spawnWave(frameTick, 2, 120, 6, 0, true);
                    }
                    if (frameTick == bossWaveTick + 50) {
                        spawnWave(frameTick, 2, 120, 6, 6, false);
                    }
                    if (frameTick == bossWaveTick + 120) {
                        spawnWave(frameTick, 2, 120, 6, 0, true);
                    }
                    if (frameTick == bossWaveTick + 180) {
                        spawnWave(frameTick, 2, 120, 6, 6, false);
                    }
                }
                break;

            case 2: //第二关
                if (frameTick == 12 * tickScale) {
                    bossWaveTick = -100;
                }
                if (frameTick >= 12 * tickScale && frameTick < 19 * tickScale) {
                    if (frameTick == 12 * tickScale) {
                        loadEnemySprite(2);
                    }
                    if (frameTick == 12 * tickScale || frameTick == 17 * tickScale) {
                        spawnWave(frameTick, 6, 120, 16, 0, true);
                    }
                    for (loopIndexB = 0; loopIndexB < 16; loopIndexB = loopIndexB + 1) {
                        if (frameTick == 13 * tickScale + (loopIndexB % 8) * 3) {
                            spawnShots(units[loopIndexB], 1, loopIndexB, 1, 1, 8, frameTick, 0, 0);
                        }
                        if (frameTick == 18 * tickScale + (loopIndexB % 8) * 3) {
                            spawnShots(units[loopIndexB], 1, loopIndexB, 1, 1, 8, frameTick, 0, 0);
                        }
                    }
                }
                if (frameTick >= 18 * tickScale && frameTick <= 50 * tickScale) {
                    if (frameTick == 22 * tickScale) {
                        loadEnemySprite(1);
                        loadEnemySprite(6);
                        loadEnemySprite(9);
                        laneA = randomInt(2) - 1;
                        stopTick = 0;
                        savedX = player.posX;
                        savedY = player.posY;
                    }
                    spawnWave(22 * tickScale, 3, 120, 6, 0, true);
                    spawnWave(24 * tickScale, 3, 120, 6, 6, false);
                    spawnWave(26 * tickScale, 3, 120, 6, 0, true);
                    spawnWave(28 * tickScale, 3, 120, 6, 6, false);
                    spawnWave(22 * tickScale, 11, 120, 2, 12, false);
                    spawnWave(28 * tickScale, 11, 120, 2, 13, true);
                    if (frameTick == 26 * tickScale) {
                        spawnShots(units[12], 4, 0, 2, 2, 8, frameTick, savedX, savedY);
                        spawnShots(units[12], 2, 4, 3, 4, 4, frameTick, 0, 0);
                        units[12].paused = true;
                    }
                    if (frameTick == 28 * tickScale) {
                        units[12].paused = false;
                    }
                    if (frameTick == 26 * tickScale + 1) {
                        savedX = player.posX;
                        savedY = player.posY;
                    }
                    if (frameTick == 32 * tickScale) {
                        spawnShots(units[13], 4, 6, 2, 2, 8, frameTick, savedX, savedY);
                        spawnShots(units[13], 2, 10, 3, 4, 4, frameTick, 0, 0);
                        units[13].paused = true;
                    }
                    if (frameTick == 34 * tickScale) {
                        units[13].paused = false;
                    }
                }
                if (frameTick == 42 * tickScale) {
                }
                if ((frameTick >= 22 * tickScale && laneA == 0 || frameTick >= 28 * tickScale && laneA == 1) && frameTick < 40 * tickScale
                        && units[laneA + 12].health <= 0 && stopTick == 0) {
                    stopTick = frameTick;
                }
                if (frameTick > 22 * tickScale && frameTick < 95 * tickScale && stopTick != 0) {
                    dropPending = true;
                    updateDropItem(g, units[laneA + 12].posX, units[laneA + 12].posY, 0, 7, stopTick);
                }
                if (frameTick >= 35 * tickScale && frameTick < 70 * tickScale) {
                    if (frameTick == 35 * tickScale) {
                        loadEnemySprite(3);
                        spawnWave(frameTick, 7, 120, 4, 18, true);
                    }
                    if (frameTick >= 35 * tickScale && frameTick < 57 * tickScale) {
                        for (loopIndex = 0; loopIndex < 4; loopIndex = loopIndex + 1) {
                            spawnShots(units[18 + loopIndex], 8, loopIndex * 8, 1, 4, 4, 35 * tickScale + 10 + loopIndex * 52, 0, 0);
                            if (frameTick == 37 * tickScale + loopIndex * 52) {
                                units[18 + loopIndex].speed = 3;
                            }
                        }
                    }
                    if (frameTick == 47 * tickScale) {
                        spawnWave(frameTick, 8, 120, 4, 24, true);
                        loadEnemySprite(4);
                    }
                    if (frameTick >= 50 * tickScale && frameTick <= 57 * tickScale) {
                        for (loopIndex = 0; loopIndex < 4; loopIndex = loopIndex + 1) {
                            spawnShots(units[24 + loopIndex], 5, loopIndex * 5, 2, 1, 6, 50 * tickScale, 0, 0);
                        }
                    }
                    if (frameTick == 44 * tickScale) {
                        savedX = player.posX;
                        savedY = player.posY;
                    }
                    if (frameTick == 50 * tickScale) {
                        loadEnemySprite(2);
                        spawnWave(frameTick, 4, 120, 6, 0, true);
                    }
                    if (frameTick == 53 * tickScale) {
                        spawnWave(frameTick, 4, 120, 6, 6, false);
                        savedX = player.posX;
                        savedY = player.posY;
                    }
                    if (frameTick == 59 * tickScale) {
                        for (loopIndex = 0; loopIndex < 4; loopIndex = loopIndex + 1) {
                            units[24 + loopIndex].stunTimer = 1;
                        }
                    }
                    for (loopIndex = 0; loopIndex < 6; loopIndex = loopIndex + 1) {
                        if (frameTick == 51 * tickScale + loopIndex * 2) {
                            spawnShots(units[loopIndex], 5, loopIndex, 1, 2, 8, frameTick, savedX, savedY);
                        }
                        if (frameTick == 54 * tickScale + loopIndex * 2) {
                            spawnShots(units[loopIndex + 6], 5, loopIndex + 6, 1, 2, 8, frameTick, savedX, savedY);
                        }
                    }
                }
                if (frameTick >= 64 * tickScale && frameTick < 92 * tickScale) {
                    if (frameTick == 66 * tickScale) {
                        stopTickB = 0;
                        loadEnemySprite(5);
                        loadEnemySprite(7);
                        spawnWave(frameTick, 9, 120, 1, 28, true);
                        savedX = player.posX;
                        savedY = player.posY;
                    }
                    if (frameTick == 72 * tickScale) {
                        spawnWave(frameTick, 12, 120, 1, 29, false);
                    }
                    if (frameTick == 77 * tickScale) {
                        spawnWave(frameTick, 5, 120, 16, 0, true);
                    }
                    if (frameTick == 80 * tickScale) {
                        spawnWave(frameTick, 5, 120, 16, 0, true);
                    }
                    if (frameTick >= 77 * tickScale && units[29].kind != 0) {
                        if ((frameTick - 77 * tickScale) % 80 == 0) {
                            fireTick = frameTick;
                        }
                        spawnShots(units[29], 14, 0, 1, 6, 7, fireTick, 0, 0);
                    }
                    if (frameTick == 71 * tickScale) {
                        spawnShots(units[28], 5, 23, 1, 3, 10, frameTick, 18, 2);
                        spawnShots(units[28], 2, 28, 2, 2, 6, frameTick, savedX, savedY);
                    }
                    if ((frameTick - 79 * tickScale) % 80 == 0) {
                        spawnShots(units[29], 9, 14, 2, 3, 6, frameTick, 20, 1);
                    }
                }
                if (frameTick >= 72 * tickScale && units[29].health <= 0 && stopTickB == 0) {
                    stopTickB = frameTick;
                    dropPending = true;
                }
                if (frameTick > 72 * tickScale && stopTickB != 0) {
                    updateDropItem(g, units[29].posX, units[29].posY, 1, 8, stopTickB);
                }
                if (frameTick == 85 * tickScale) {
                }
                if (frameTick >= 85 * tickScale && frameTick < 109 * tickScale) {
                    if (frameTick == 85 * tickScale) {
                        savedX = player.posX;
                        savedY = player.posY;
                    }
                    if (frameTick == 90 * tickScale) {
                        savedX = player.posX;
                        savedY = player.posY;
                    }
                    if (frameTick == 88 * tickScale || frameTick == 91 * tickScale) {
                        spawnWave(frameTick, 1, 120, 5, 0, true);
                        spawnWave(frameTick, 1, 120, 5, 5, false);
                    }
                    for (loopIndexB = 0; loopIndexB < 10; loopIndexB = loopIndexB + 1) {
                        if (frameTick == 89 * tickScale + (loopIndexB % 5) * 2) {
                            spawnShots(units[loopIndexB], 1, loopIndexB, 1, 2, 8, frameTick, savedX, savedY);
                        }
                        if (frameTick == 92 * tickScale + (loopIndexB % 5) * 2) {
                            spawnShots(units[loopIndexB], 1, loopIndexB, 1, 2, 8, frameTick, savedX, savedY);
                        }
                    }
                }
                if (frameTick >= 90 * tickScale && frameTick < 133 * tickScale) {
                    if (frameTick == 95 * tickScale) {
                        laneC = randomInt(4) - 1;
                        stopTickC = 0;
                        loadEnemySprite(6);
                        loadEnemySprite(9);
                        for (loopIndex = 0; loopIndex < 5; loopIndex = loopIndex + 1) {
                            units[20 + loopIndex].health = 1;
                        }
                    }
                    spawnWave(95 * tickScale, 11, 120, 1, 20, true);
                    spawnWave(101 * tickScale, 11, 120, 1, 21, false);
                    spawnWave(107 * tickScale, 11, 120, 1, 22, true);
                    spawnWave(113 * tickScale, 11, 120, 1, 23, false);
                    spawnWave(119 * tickScale, 11, 120, 1, 24, true);
                    for (loopIndex = 0; loopIndex < 5; loopIndex = loopIndex + 1) {
                        if (frameTick == 95 * tickScale + loopIndex * 6 * tickScale) {
                            savedX = player.posX;
                            savedY = player.posY;
                        }
                        if (frameTick == 98 * tickScale + 5 + loopIndex * 6 * tickScale) {
                            spawnShots(units[20 + loopIndex], 4, loopIndex * 6, 2, 2, 8, frameTick, savedX, savedY);
                            spawnShots(units[20 + loopIndex], 2, loopIndex * 6 + 4, 3, 4, 4, frameTick, 0, 0);
                            units[20 + loopIndex].paused = true;
                        }
                        if (frameTick == 100 * tickScale + loopIndex * 6 * tickScale) {
                            units[20 + loopIndex].paused = false;
                        }
                    }
                }
                if (frameTick == 133 * tickScale) {
                }
                if (frameTick >= 95 * tickScale && frameTick < 131 * tickScale && units[laneC + 20].health <= 0 && stopTickC == 0) {
                    stopTickC = frameTick;
                    dropPending = true;
                }
                if (frameTick > 95 * tickScale && frameTick < 185 * tickScale && stopTickC != 0) {
                    updateDropItem(g, units[laneC + 20].posX, units[laneC + 20].posY, 2, 7, stopTickC);
                }
                if (frameTick >= 131 * tickScale && frameTick < 139 * tickScale) {
                    if (frameTick == 131 * tickScale) {
                        loadEnemySprite(2);
                    }
                    if (frameTick == 131 * tickScale || frameTick == 136 * tickScale) {
                        spawnWave(frameTick, 6, 120, 16, 0, true);
                    }
                    for (loopIndexB = 0; loopIndexB < 16; loopIndexB = loopIndexB + 1) {
                        if (frameTick == 131 * tickScale + (loopIndexB % 8) * 4 + 20 || frameTick == 136 * tickScale + (loopIndexB % 8) * 4 + 20) {
                            spawnShots(units[loopIndexB], 1, loopIndexB, 1, 1, 8, frameTick, 0, 0);
                        }
                    }
                }
                if (frameTick >= 140 * tickScale) {
                    if (frameTick == 140 * tickScale) {
                        loadEnemySprite(7);
                        stopTickD = 0;
                        stopTickE = 0;
                    }
                    spawnWave(140 * tickScale, 12, 120, 1, 30, true);
                    spawnWave(148 * tickScale, 12, 120, 1, 31, false);
                    if (frameTick >= 145 * tickScale && units[30].kind != 0) {
                        if ((frameTick - 145 * tickScale) % 90 == 0) {
                            fireTick = frameTick;
                        }
                        spawnShots(units[30], 14, 0, 1, 6, 7, fireTick, 0, 0);
                    }
                    if ((frameTick - 147 * tickScale) % 90 == 0) {
                        spawnShots(units[30], 9, 14, 2, 3, 6, frameTick, 20, 1);
                    }
                    if (frameTick >= 155 * tickScale && units[31].kind != 0) {
                        if ((frameTick - 155 * tickScale) % 90 == 0) {
                            fireTick = frameTick;
                        }
                        spawnShots(units[31], 14, 0, 1, 6, 7, fireTick, 0, 0);
                    }
                    if ((frameTick - 157 * tickScale) % 90 == 0) {
                        spawnShots(units[31], 9, 14, 2, 3, 6, frameTick, 20, 1);
                    }
                }
                if (frameTick > 140 * tickScale) {
                    if (frameTick > 148 * tickScale && units[31].health <= 0 && stopTickD == 0) {
                        stopTickD = frameTick;
                        dropPending = true;
                    }
                    if (frameTick > 140 * tickScale && units[30].health <= 0 && stopTickE == 0) {
                        stopTickE = frameTick;
                        dropPending = true;
                    }
                }
                if (frameTick > 148 * tickScale && stopTickD != 0) {
                    updateDropItem(g, units[31].posX, units[31].posY, 0, 7, stopTickD);
                }
                if (frameTick > 140 * tickScale && stopTickE != 0) {
                    updateDropItem(g, units[30].posX, units[30].posY, 3, 7, stopTickE);
                }
                if (frameTick == 149 * tickScale) {
                    loadEnemySprite(2);
                    savedX = player.posX;
                    savedY = player.posY;
                }
                if (frameTick >= 155 * tickScale && frameTick <= 169 * tickScale) {
                    spawnWave(155 * tickScale, 4, 120, 6, 0, true);
                    spawnWave(158 * tickScale, 4, 120, 6, 6, false);
                    spawnWave(161 * tickScale, 4, 120, 6, 0, true);
                    spawnWave(155 * tickScale, 3, 120, 6, 12, false);
                    spawnWave(158 * tickScale, 3, 120, 6, 18, true);
                    spawnWave(161 * tickScale, 3, 120, 6, 12, false);
                }
                for (loopIndexB = 0; loopIndexB < 6; loopIndexB = loopIndexB + 1) {
                    if (frameTick == 155 * tickScale + loopIndexB * 2 + 20) {
                        spawnShots(units[loopIndexB], 1, loopIndexB, 1, 2, 8, frameTick, savedX, savedY);
                    }
                    if (frameTick == 155 * tickScale + loopIndexB + 40) {
                        spawnShots(units[loopIndexB + 12], 1, loopIndexB + 6, 1, 2, 8, frameTick, savedX, savedY);
                    }
                    if (frameTick == 158 * tickScale + loopIndexB * 2 + 20) {
                        spawnShots(units[loopIndexB + 6], 1, loopIndexB + 12, 1, 2, 8, frameTick, savedX, savedY);
                    }
                    if (frameTick == 158 * tickScale + loopIndexB + 40) {
                        spawnShots(units[loopIndexB + 18], 1, loopIndexB + 18, 1, 2, 8, frameTick, savedX, savedY);
                    }
                    if (frameTick == 161 * tickScale + loopIndexB * 2 + 20) {
                        spawnShots(units[loopIndexB], 1, loopIndexB, 1, 2, 8, frameTick, savedX, savedY);
                    }
                    if (frameTick == 161 * tickScale + loopIndexB + 40) {
                        spawnShots(units[loopIndexB + 12], 1, loopIndexB + 6, 1, 2, 8, frameTick, savedX, savedY);
                    }
                }
                if (frameTick == 169 * tickScale) {
                    loadEnemySprite(3);
                    spawnWave(frameTick, 7, 120, 4, 18, true);
                }
                if (frameTick == 182 * tickScale) {
                    spawnWave(frameTick, 7, 120, 4, 18, true);
                }
                if (frameTick >= 169 * tickScale && frameTick < 208 * tickScale) {
                    for (loopIndex = 0; loopIndex < 4; loopIndex = loopIndex + 1) {
                        spawnShots(units[18 + loopIndex], 8, loopIndex * 8, 1, 4, 4, 169 * tickScale + 10 + loopIndex * 52, 0, 0);
                        spawnShots(units[18 + loopIndex], 8, loopIndex * 8, 1, 4, 4, 182 * tickScale + 10 + loopIndex * 52, 0, 0);
                        if (frameTick == 171 * tickScale + loopIndex * 52 || frameTick == 184 * tickScale + loopIndex * 52) {
                            units[18 + loopIndex].speed = 3;
                        }
                    }
                }
                // boss关键点
                phaseEnd = 196 * tickScale;
                if (frameTick >= phaseEnd - 160) {
                    drawBossScene(g);
                    if (phaseTimer == -40) {
                        bossWaveTick = frameTick;
                        loadEnemySprite(6);
                        loadEnemySprite(9);
                        loadEnemySprite(2);
                    }
                    if (frameTick >= bossWaveTick + 10 && bossWaveTick > 10) {
                        spawnWave(bossWaveTick + 10, 11, 120, 1, 20, true);
                        spawnWave(bossWaveTick + 110, 11, 120, 1, 21, false);
                        spawnWave(bossWaveTick + 210, 11, 120, 1, 22, true);
                        spawnWave(bossWaveTick + 310, 11, 120, 1, 23, false);
                        for (loopIndex = 0; loopIndex < 4; loopIndex = loopIndex + 1) {
                            if (frameTick == bossWaveTick + 10 + loopIndex * 5 * tickScale) {
                                savedX = player.posX;
                                savedY = player.posY;
                            }
                            if (frameTick == bossWaveTick + 110 + 5 + loopIndex * 5 * tickScale) {
                                spawnShots(units[20 + loopIndex], 4, loopIndex * 6, 2, 2, 8, frameTick, savedX, savedY);
                                spawnShots(units[20 + loopIndex], 2, loopIndex * 6 + 4, 3, 4, 4, frameTick, 0, 0);
                                units[20 + loopIndex].paused = true;
                            }
                            if (frameTick == bossWaveTick + 140 + loopIndex * 5 * tickScale) {
                                units[20 + loopIndex].paused = false;
                            }
                        }
                        if (frameTick == bossWaveTick + 440) {
                            loadEnemySprite(2);
                        }
                        if (frameTick == bossWaveTick + 440 || frameTick == bossWaveTick + 540) {
                            spawnWave(frameTick, 6, 120, 16, 0, true);
                        }
                        for (loopIndexB = 0; loopIndexB < 16; loopIndexB = loopIndexB + 1) {
                            if (frameTick == bossWaveTick + 440 + (loopIndexB % 8) * 4 + 20 || frameTick == bossWaveTick + 540 + (loopIndexB % 8) * 4 + 20) {
                                spawnShots(units[loopIndexB], 1, loopIndexB, 1, 1, 8, frameTick, 0, 0);
                            }
                        }
                        if (frameTick == bossWaveTick + 540) {
                            savedX = player.posX;
                            savedY = player.posY;
                        }
                        if (frameTick >= bossWaveTick + 540 && frameTick <= bossWaveTick + 820) {
                            spawnWave(bossWaveTick + 640, 4, 120, 6, 0, true);
                            spawnWave(bossWaveTick + 710, 4, 120, 6, 6, false);
                            spawnWave(bossWaveTick + 640, 3, 120, 6, 12, false);
                            spawnWave(bossWaveTick + 710, 3, 120, 6, 18, true);
                        }
                        for (loopIndexB = 0; loopIndexB < 6; loopIndexB = loopIndexB + 1) {
                            if (frameTick == bossWaveTick + 640 + loopIndexB * 2 + 20) {
                                spawnShots(units[loopIndexB], 1, loopIndexB, 1, 2, 8, frameTick, savedX, savedY);
                            }
                            if (frameTick == bossWaveTick + 640 + loopIndexB + 40) {
                                spawnShots(units[loopIndexB + 12], 1, loopIndexB + 6, 1, 2, 8, frameTick, savedX, savedY);
                            }
                            if (frameTick == bossWaveTick + 710 + loopIndexB * 2 + 20) {
                                spawnShots(units[loopIndexB + 6], 1, loopIndexB + 12, 1, 2, 8, frameTick, savedX, savedY);
                            }
                            if (frameTick == bossWaveTick + 710 + loopIndexB + 40) {
                                spawnShots(units[loopIndexB + 18], 1, loopIndexB + 18, 1, 2, 8, frameTick, savedX, savedY);
                            }
                        }
                        if (frameTick == bossWaveTick + 840) {
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Enemy bullets are drawn by state: 1 to 3 pick enemyBulletImage1 to enemyBulletImage3,
        // the images spawnShots loads for its bulletType.
        for (loopIndex = 0; loopIndex < 32; loopIndex = loopIndex + 1) {
            if (enemyBullets[loopIndex].state != 0) {
                enemyBullets[loopIndex].updatePosition();
                g.setClip(0, 0, screenWidth, screenHeight);
                switch (enemyBullets[loopIndex].state) {
                    case 1:
                        g.drawImage(enemyBulletImage1, enemyBullets[loopIndex].posX, enemyBullets[loopIndex].posY, imageAnchor);
                        break;
                    case 2:
                        g.drawImage(enemyBulletImage2, enemyBullets[loopIndex].posX, enemyBullets[loopIndex].posY, imageAnchor);
                        break;
                    case 3:
                        g.drawImage(enemyBulletImage3, enemyBullets[loopIndex].posX, enemyBullets[loopIndex].posY, imageAnchor);
                        break;
                    default:
                        break;
                }
            }
        }
        if (frameTick > 2) {
            for (loopIndex = 0; loopIndex < 40; loopIndex = loopIndex + 1) {
                if (units[39 - loopIndex].kind != 0) {
                    drawUnit(g, units[39 - loopIndex]);
                }
                if (units[loopIndex].kind != 0) {
                    if (!invincible) {
                        player.hitCounter = -1;
                    } else {
                        player.hitCounter = -2;
                    }
                    // 与玩家相撞的小型敌机直接爆炸
                    if (player.checkHit(units[loopIndex].posX, units[loopIndex].posY, units[loopIndex].widthSize, units[loopIndex].heightSize, 20) && units[loopIndex].kind < 5) {
                        units[loopIndex].kind = 0;
                        units[loopIndex].health = -50;
                    }
                    if (player.checkHit(bossUnit.posX, bossUnit.posY, bossUnit.widthSize, bossUnit.heightSize, 20) && frameTick > 190 * tickScale) {
                        units[loopIndex].kind = 0;
                        units[loopIndex].health = -50;
                    }
                }
                if (units[loopIndex].health == -50 && units[loopIndex].kind == 0 && units[loopIndex].frameTimer < 14) {
                    smallBlastSprite.drawAnchored(g, units[loopIndex].frameTimer / 2, units[loopIndex].posX, units[loopIndex].posY, imageAnchor);
                    units[loopIndex].frameTimer = units[loopIndex].frameTimer + 1;
                }
            }
        }
        if (frameTick > tickScale) {
            for (loopIndex = 0; loopIndex < 40; loopIndex = loopIndex + 1) {
                if (units[loopIndex].kind != 0) {
                    drawUnitHits(g, units[loopIndex], playerShots[0], 1, true);
                }
                for (loopIndexB = 1; loopIndexB < poolSize; loopIndexB = loopIndexB + 1) {
                    if (units[loopIndex].kind != 0) {
                        drawUnitHits(g, units[loopIndex], playerShots[loopIndexB], 1, false);
                    }
                }
                drawDeadUnit(g, units[loopIndex]);
            }
        }
        // 复活后补充一队敌机
        if (deathTick != 0 && frameTick == deathTick + 100) {
            reviveLane = randomInt(5) - 1;
            spawnWave(frameTick, 3, 120, 5, 35, true);
            deathTick = 0;
            reviveDropTicks[deathCount] = 0;
        }
        if (lives < 3) {
            if (units[reviveLane + 35].health <= 0 && reviveDropTicks[deathCount] == 0) {
                reviveDropTicks[deathCount] = frameTick;
            }
            for (loopIndex = 0; loopIndex <= deathCount; loopIndex = loopIndex + 1) {
                if (reviveDropTicks[loopIndex] > 0) {
                    dropPending = true;
                    updateDropItem(g, units[reviveLane + 35].posX, units[reviveLane + 35].posY, loopIndex + 4, 7, reviveDropTicks[loopIndex]);
                }
            }
        }
        for (loopIndex = 0; loopIndex <= deathCount; loopIndex = loopIndex + 1) {
            if (deathDropTicks[loopIndex] > 0) {
                dropPending = true;
                updateDropItem(g, snapX, snapY, loopIndex + 9, 7, deathDropTicks[loopIndex]);
            }
        }
    }

    public void drawBossScene(Graphics g) {
        try {
            if (enemyBulletImage1 == null) {
                enemyBulletImage1 = Image.createImage("/res/eb1.png");
            }
            if (enemyBulletImage2 == null) {
                enemyBulletImage2 = Image.createImage("/res/eb2.png");
            }
            if (enemyBulletImage3 == null) {
                enemyBulletImage3 = Image.createImage("/res/eb3.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!timeFrozen) {
            movePlayerAndBoss();
            drawBossBullets(g);
        }
        if (frameTick < phaseEnd - 60) {
            scrollSpeed = 4;
        } else if (frameTick < phaseEnd + 40) {
            scrollSpeed = 6;
        } else if (frameTick < phaseEnd + 140) {
            scrollSpeed = 8;
            if (sideShift < 86) {
                sideShift = sideShift + 8;
            }
            if (sideShift > 86) {
                sideShift = 86;
            }
        } else {
            scrollSpeed = 2;
        }
        if (phaseTimer < 0) {
            if (phaseTimer > -80) {
                sideShift = sideShift - 6;
                scrollSpeed = 2;
            } else if (phaseTimer > -180) {
                scrollSpeed = 4;
            } else if (phaseTimer > -280 && (stage == 1 || stage == 2 && bossEnraged)) {
                scrollSpeed = 6;
            } else if (phaseTimer > -380 && (stage == 1 || stage == 2 && bossEnraged)) {
                scrollSpeed = 8;
                if (sideShift < 86 && (stage == 1 || stage == 2 && bossEnraged)) {
                    sideShift = sideShift + 8;
                }
                if (sideShift > 86) {
                    sideShift = 86;
                }
            } else {
                scrollSpeed = 2;
            }
        }
        switch (stage) {
            case 1:
                if (frameTick == phaseEnd - 160) {
                    try {
                        loadedImage = Image.createImage("/res/boss1.png");
                        boss1bSprite = TileSheet.create(loadedImage, 0, 0, 162, 49, 81, 49);
                        loadedImage = null;
                        loadedImage = Image.createImage("/res/boss11.png");
                        boss1Sprite = TileSheet.create(loadedImage, 0, 0, 204, 22, 68, 22);
                        loadedImage = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (frameTick > phaseEnd - 160) {
                    boss1bSprite.drawAnchored(g, 0, bossUnit.posX, bossUnit.posY, imageAnchor);
                    if (bossUnit.phase == 1) {
                        boss1bSprite.drawAnchored(g, 1, bossUnit.posX, bossUnit.posY, imageAnchor);
                    }
                }
                if (phaseTimer < -100) {
                    if (phaseTimer > -300) {
                        boss1Sprite.drawAnchored(g, 0, bossUnit.posX, bossUnit.posY - bossUnit.heightSize / 4, imageAnchor);
                    } else if (phaseTimer > -320) {
                        boss1Sprite.drawAnchored(g, 1, bossUnit.posX, bossUnit.posY - bossUnit.heightSize / 4, imageAnchor);
                    } else {
                        boss1Sprite.drawAnchored(g, 2, bossUnit.posX, bossUnit.posY - bossUnit.heightSize / 4, imageAnchor);
                    }
                } else {
                    boss1Sprite.drawAnchored(g, 0, bossUnit.posX, bossUnit.posY - bossUnit.heightSize / 4, imageAnchor);
                }
                // Crossing 800 health starts the retreat once: phaseTimer goes to -1 and
                // behavior leaves -1, so this does not repeat. Stage 2 uses 960.
                if (bossUnit.health <= 800 && bossUnit.behavior == -1) {
                    phaseTimer = -1;
                    bossUnit.behavior = 0;
                }
                break;
            case 2:
                if (frameTick == phaseEnd - 160) {
                    try {
                        loadedImage = Image.createImage("/res/boss21.png");
                        boss2Sprite = TileSheet.create(loadedImage, 0, 0, 36, 39, 12, 39);
                        loadedImage = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (boss2Image == null) {
                        try {
                            boss2Image = Image.createImage("/res/boss2.png");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (boss22Image == null) {
                        try {
                            boss22Image = Image.createImage("/res/boss22.png");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (frameTick >= phaseEnd - 160) {
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.drawImage(boss2Image, bossUnit.posX, bossUnit.posY, imageAnchor);
                    if (phaseTimer < -100 && bossEnraged) {
                        if (phaseTimer > -300) {
                            boss2Sprite.drawAnchored(g, 0, bossUnit.posX, bossUnit.posY, imageAnchor);
                        } else if (phaseTimer > -320) {
                            boss2Sprite.drawAnchored(g, 1, bossUnit.posX, bossUnit.posY, imageAnchor);
                        } else {
                            boss2Sprite.drawAnchored(g, 2, bossUnit.posX, bossUnit.posY, imageAnchor);
                        }
                    } else {
                        boss2Sprite.drawAnchored(g, 0, bossUnit.posX, bossUnit.posY, imageAnchor);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                    if (bossUnit.phase == 1) {
                        g.drawImage(boss22Image, bossUnit.posX, bossUnit.posY + 20, imageAnchor);
                    }
                }
                if (bossUnit.health <= 960 && bossUnit.behavior == -1) {
                    phaseTimer = -1;
                    bossUnit.behavior = 0;
                }
                break;
            default:
                break;
        }
        // boss被击毁时的爆炸
        if (bossUnit.health <= 0) {
            invincibleTimer = 200;
            invincible = true;
            phaseTimer = 0;
            bossUnit.phase = 0;
            if (frameTick % 10 == 0) {
                for (loopIndex = 0; loopIndex < 5; loopIndex = loopIndex + 1) {
                    if (!bossUnit.paused) {
                        blastFrames[loopIndex] = randomInt(6);
                    } else {
                        blastFrames[loopIndex] = loopIndex;
                    }
                }
            }
            bigBlastSprite.drawAnchored(g, blastFrames[0], bossUnit.posX, bossUnit.posY, imageAnchor);
            smallBlastSprite.drawAnchored(g, blastFrames[1], bossUnit.posX - 15, bossUnit.posY - 15, imageAnchor);
            smallBlastSprite.drawAnchored(g, blastFrames[2], bossUnit.posX + 15, bossUnit.posY - 15, imageAnchor);
            smallBlastSprite.drawAnchored(g, blastFrames[3], bossUnit.posX - 20, bossUnit.posY + 15, imageAnchor);
            smallBlastSprite.drawAnchored(g, blastFrames[4], bossUnit.posX + 20, bossUnit.posY + 15, imageAnchor);
        }
        drawUnitHits(g, bossUnit, playerShots[0], 1, true);
        for (loopIndex = 1; loopIndex < poolSize; loopIndex = loopIndex + 1) {
            drawUnitHits(g, bossUnit, playerShots[loopIndex], 1, false);
        }
    }

    public void movePlayerAndBoss() {
        if (frameTick == phaseEnd - 160) {
            bossUnit.posX = screenWidth / 2;
            bossUnit.posY = -60;
        }
        if (frameTick > phaseEnd + 40 && frameTick < phaseEnd + 140 && bossUnit.posY <= screenHeight / 3) {
            bossUnit.posY = bossUnit.posY + 3;
        }
        // Starts the fight only if it has not started, so an early retreat runs its course.
        if (frameTick == phaseEnd + 140 && phaseTimer == 90000) {
            phaseTimer = 1;
        }
        switch (stage) {
            case 1:
                if (phaseTimer < 0) {
                    phaseTimer = phaseTimer - 1;
                    moveTable[0] = -400;
                    moveTable[1] = -440;
                    moveTable[2] = -480;
                    moveTable[3] = -520;
                    moveTable[4] = -540;
                    moveTable[5] = -560;
                    moveTable[6] = -640;
                    moveTable[7] = -660;
                    moveTable[8] = -780;
                    moveTable[9] = -399;
                    if (phaseTimer > -80) {
                        bossUnit.posY = bossUnit.posY - 6;
                    } else if (phaseTimer > -300) {
                        bossUnit.posX = screenWidth / 2;
                        bossUnit.posY = -60;
                    } else if (phaseTimer > -380) {
                        if (bossUnit.posY < screenHeight / 3) {
                            bossUnit.posY = bossUnit.posY + 4;
                        }
                    } else if (phaseTimer > moveTable[0]) {
                        bossUnit.posX = bossUnit.posX - 2;
                    } else if (phaseTimer > moveTable[1]) {
                        bossUnit.posX = bossUnit.posX + 2;
                    } else if (phaseTimer > moveTable[2]) {
                        bossUnit.posX = bossUnit.posX - 2;
                    } else if (phaseTimer > moveTable[3]) {
                        bossUnit.posX = bossUnit.posX + 2;
                    } else if (phaseTimer > moveTable[4]) {
                        bossUnit.posX = bossUnit.posX + 0;
                    } else if (phaseTimer > moveTable[5]) {
                        bossUnit.posX = bossUnit.posX - 2;
                    } else if (phaseTimer > moveTable[6]) {
                        bossUnit.posX = bossUnit.posX + 0;
                    } else if (phaseTimer > moveTable[7]) {
                        bossUnit.posX = bossUnit.posX - 2;
                    } else if (phaseTimer > moveTable[8]) {
                        bossUnit.posX = bossUnit.posX + 0;
                    } else {
                        phaseTimer = moveTable[9];
                    }
                } else if (phaseTimer > 0) {
                    moveTable[0] = 10;
                    moveTable[1] = 170;
                    moveTable[2] = 190;
                    moveTable[3] = 350;
                    moveTable[4] = 355;
                    moveTable[5] = 360;
                    moveTable[6] = 365;
                    moveTable[7] = 370;
                    moveTable[8] = 375;
                    moveTable[9] = 380;
                    moveTable[10] = 540;
                    moveTable[11] = 545;
                    moveTable[12] = 550;
                    moveTable[13] = 555;
                    moveTable[14] = 560;
                    moveTable[15] = 565;
                    moveTable[16] = 570;
                    moveTable[17] = 670;
                    moveTable[18] = 690;
                    moveTable[19] = 1180;
                    moveTable[20] = 691;
                    moveTable[21] = 10;
                    moveTable[22] = 90;
                    moveTable[23] = 270;
                    moveTable[24] = 460;
                    if (frameTick >= phaseEnd + 140) {
                        phaseTimer = phaseTimer + 1;
                        if (phaseTimer <= moveTable[0]) {
                            bossUnit.posX = bossUnit.posX - 4;
                        } else if (phaseTimer <= moveTable[1]) {
                            bossUnit.posX = bossUnit.posX + 0;
                        } else if (phaseTimer <= moveTable[2]) {
                            bossUnit.posX = bossUnit.posX + 4;
                        } else if (phaseTimer <= moveTable[3]) {
                            bossUnit.posX = bossUnit.posX + 0;
                        } else if (phaseTimer <= moveTable[4]) {
                            bossUnit.posX = bossUnit.posX - 2;
                            bossUnit.posY = bossUnit.posY + 4;
                        } else if (phaseTimer <= moveTable[5]) {
                            bossUnit.posX = bossUnit.posX - 2;
                            bossUnit.posY = bossUnit.posY + 2;
                        } else if (phaseTimer <= moveTable[6]) {
                            bossUnit.posX = bossUnit.posX - 4;
                            bossUnit.posY = bossUnit.posY + 2;
                        } else if (phaseTimer <= moveTable[7]) {
                            bossUnit.posX = bossUnit.posX - 4;
                            bossUnit.posY = bossUnit.posY - 2;
                        } else if (phaseTimer <= moveTable[8]) {
                            bossUnit.posX = bossUnit.posX - 2;
                            bossUnit.posY = bossUnit.posY - 2;
                        } else if (phaseTimer <= moveTable[9]) {
                            bossUnit.posX = bossUnit.posX - 2;
                            bossUnit.posY = bossUnit.posY - 4;
                        } else if (phaseTimer <= moveTable[10]) {
                            bossUnit.posX = bossUnit.posX + 0;
                        } else if (phaseTimer <= moveTable[11]) {
                            bossUnit.posX = bossUnit.posX + 2;
                            bossUnit.posY = bossUnit.posY + 4;
                        } else if (phaseTimer <= moveTable[12]) {
                            bossUnit.posX = bossUnit.posX + 2;
                            bossUnit.posY = bossUnit.posY + 2;
                        } else if (phaseTimer <= moveTable[13]) {
                            bossUnit.posX = bossUnit.posX + 4;
                            bossUnit.posY = bossUnit.posY + 2;
                        } else if (phaseTimer <= moveTable[14]) {
                            bossUnit.posX = bossUnit.posX + 4;
                            bossUnit.posY = bossUnit.posY - 2;
                        } else if (phaseTimer <= moveTable[15]) {
                            bossUnit.posX = bossUnit.posX + 2;
                            bossUnit.posY = bossUnit.posY - 2;
                        } else if (phaseTimer <= moveTable[16]) {
                            bossUnit.posX = bossUnit.posX + 2;
                            bossUnit.posY = bossUnit.posY - 4;
                        } else if (phaseTimer <= moveTable[17]) {
                            bossUnit.posX = bossUnit.posX + 0;
                        } else if (phaseTimer <= moveTable[18]) {
                            bossUnit.posX = bossUnit.posX - 4;
                        }
                        if (phaseTimer == moveTable[20]) {
                            phaseTimer = moveTable[21];
                        }
                    }
                } else {
                    // boss已击毁，玩家飞离
                    controlEnabled = false;
                    if (pauseCount > 0) {
                        pauseCount = pauseCount - 1;
                    } else {
                        if (player.posX <= screenWidth * 4 / 5) {
                            player.posX = player.posX + 1;
                        } else {
                            player.posY = player.posY - 3;
                        }
                        if (player.posY <= -30) {
                            stage = stage + 1;
                            frameTick = 0;
                            gameState = 0;
                            pauseCount = 50;
                            titleCountdown = screenHeight / 13 * 2;
                        }
                    }
                }
                break;
            case 2:
                if (phaseTimer < 0) {
                    phaseTimer = phaseTimer - 1;
                    moveTable[0] = -400;
                    moveTable[1] = -475;
                    moveTable[2] = -495;
                    moveTable[3] = -570;
                    moveTable[4] = -580;
                    moveTable[5] = -660;
                    moveTable[6] = -700;
                    moveTable[7] = -750;
                    moveTable[8] = -800;
                    moveTable[9] = -820;
                    moveTable[10] = -900;
                    moveTable[11] = -910;
                    moveTable[12] = -379;
                    if (phaseTimer > -80) {
                        bossUnit.posY = bossUnit.posY - 6;
                    } else if (bossEnraged) {
                        if (phaseTimer > -300) {
                            bossUnit.posX = screenWidth / 2;
                            bossUnit.posY = -60;
                        } else if (phaseTimer > -380) {
                            if (bossUnit.posY < screenHeight / 3) {
                                bossUnit.posY = bossUnit.posY + 4;
                            }
                        } else if (phaseTimer > moveTable[0]) {
                            bossUnit.posX = bossUnit.posX + 2;
                            bossUnit.posY = bossUnit.posY - 2;
                        } else if (phaseTimer > moveTable[1]) {
                            bossUnit.posX = bossUnit.posX + 0;
                        } else if (phaseTimer > moveTable[2]) {
                            bossUnit.posX = bossUnit.posX - 4;
                        } else if (phaseTimer > moveTable[3]) {
                            bossUnit.posX = bossUnit.posX + 0;
                        } else if (phaseTimer > moveTable[4]) {
                            bossUnit.posX = bossUnit.posX + 4;
                            bossUnit.posY = bossUnit.posY - 1;
                        } else if (phaseTimer > moveTable[5]) {
                            bossUnit.posX = bossUnit.posX - 0;
                        } else if (phaseTimer > moveTable[6]) {
                            bossUnit.posX = bossUnit.posX + 2;
                            bossUnit.posY = bossUnit.posY + 1;
                        } else if (phaseTimer > moveTable[7]) {
                            bossUnit.posX = bossUnit.posX - 3;
                        } else if (phaseTimer > moveTable[8]) {
                            bossUnit.posX = bossUnit.posX + 3;
                        } else if (phaseTimer > moveTable[9]) {
                            bossUnit.posX = bossUnit.posX - 4;
                            bossUnit.posY = bossUnit.posY + 2;
                        } else if (phaseTimer <= moveTable[10]) {
                            if (phaseTimer > moveTable[11]) {
                                bossUnit.posY = bossUnit.posY - 3;
                            } else if (phaseTimer == moveTable[11]) {
                                phaseTimer = moveTable[12];
                            }
                        }
                    }
                    if (phaseTimer < -800 && !bossEnraged) {
                        phaseTimer = -80;
                        bossEnraged = true;
                    }
                } else if (phaseTimer > 0) {
                    if (frameTick >= phaseEnd + 140) {
                        phaseTimer = phaseTimer + 1;
                        moveTable[0] = 100;
                        moveTable[1] = 110;
                        moveTable[2] = 190;
                        moveTable[3] = 210;
                        moveTable[4] = 330;
                        moveTable[5] = 350;
                        moveTable[6] = 430;
                        moveTable[7] = 440;
                        moveTable[8] = 460;
                        moveTable[9] = 500;
                        moveTable[10] = 510;
                        moveTable[11] = 511;
                        moveTable[12] = 1;
                        moveTable[13] = 9;
                        moveTable[14] = 280;
                        if (phaseTimer <= moveTable[0]) {
                            bossUnit.posX = bossUnit.posX + 0;
                        } else if (phaseTimer <= moveTable[1]) {
                            bossUnit.posX = bossUnit.posX - 4;
                            bossUnit.posY = bossUnit.posY - 4;
                        } else if (phaseTimer <= moveTable[2]) {
                            bossUnit.posX = bossUnit.posX + 0;
                        } else if (phaseTimer <= moveTable[3]) {
                            bossUnit.posX = bossUnit.posX + 2;
                            bossUnit.posY = bossUnit.posY + 5;
                        } else if (phaseTimer <= moveTable[4]) {
                            bossUnit.posX = bossUnit.posX - 0;
                        } else if (phaseTimer <= moveTable[5]) {
                            bossUnit.posY = bossUnit.posY - 3;
                        } else if (phaseTimer <= moveTable[6]) {
                            bossUnit.posX = bossUnit.posX - 0;
                        } else if (phaseTimer <= moveTable[7]) {
                            bossUnit.posX = bossUnit.posX + 4;
                            bossUnit.posY = bossUnit.posY - 3;
                        } else if (phaseTimer <= moveTable[8]) {
                            bossUnit.posX = bossUnit.posX - 4;
                        } else if (phaseTimer <= moveTable[9]) {
                        } else if (phaseTimer <= moveTable[10]) {
                            bossUnit.posX = bossUnit.posX + 4;
                            bossUnit.posY = bossUnit.posY + 3;
                        } else if (phaseTimer == moveTable[11]) {
                            phaseTimer = moveTable[12];
                        }
                    }
                } else {
                    controlEnabled = false;
                    if (player.posX <= screenWidth * 4 / 5) {
                        player.posX = player.posX + 3;
                    } else {
                        player.posY = player.posY - 3;
                    }
                    if (player.posY <= -30) {
                        stage = stage + 1;
                        if (stage > 2) {
                            gameState = 2;
                            splashTimer = 208;
                        } else {
                            gameState = 0;
                            titleCountdown = screenHeight / 13 * 2;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void drawBossBullets(Graphics g) {
        switch (stage) {
            case 1:
                if (phaseTimer < 0) {
                    if (phaseTimer > moveTable[0]) {
                        bossUnit.posX = bossUnit.posX + 0;
                    } else if (phaseTimer > moveTable[5]) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        if (phaseTimer == moveTable[0]) {
                            bulletCount = -1;
                        }
                        if (phaseTimer % (7 + randomInt(3)) == 0 && bulletCount < 9) {
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX - 13, bossUnit.posY + 20, bossUnit.posX - 13, screenHeight, 3, 15);
                            shotsB[bulletCount].initTrajectory(bossUnit.posX + 13, bossUnit.posY + 20, bossUnit.posX + 13, screenHeight, 3, 15);
                        }
                        for (int i = 0; i <= bulletCount; i++) {
                            shotsA[i].updatePosition();
                            shotsB[i].updatePosition();
                            if (shotsA[i].state != 0) {
                                g.drawImage(enemyBulletImage3, shotsA[i].posX, shotsA[i].posY, imageAnchor);
                            }
                            if (shotsB[i].state != 0) {
                                g.drawImage(enemyBulletImage3, shotsB[i].posX, shotsB[i].posY, imageAnchor);
                            }
                        }
                    } else if (phaseTimer > moveTable[7]) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        if (phaseTimer == moveTable[5]) {
                            bulletCount = -1;
                        }
                        if (phaseTimer % 5 == 0 && bulletCount < 8) {
                            bulletCount = bulletCount + 1;
                            int dirX = randomInt(2) - 1;
                            int dirY = randomInt(2) - 1;
                            int signX;
                            // 将随机数转化为1或-1
                            if (dirX <= 0) {
                                signX = -1;
                            } else {
                                signX = 1;
                            }
                            int signY;
                            if (dirY <= 0) {
                                signY = -1;
                            } else {
                                signY = 1;
                            }
                            int offsetX = signX * (5 + randomInt(5));
                            int offsetY = signY * (5 + randomInt(5));
                            shotsA[bulletCount].initTrajectory(bossUnit.posX - 15 + offsetX, bossUnit.posY, bossUnit.posX - 15 + offsetX, screenHeight + 20, 2, 9);
                            shotsB[bulletCount].initTrajectory(bossUnit.posX + 15 + offsetY, bossUnit.posY, bossUnit.posX + 15 + offsetY, screenHeight + 20, 2, 9);
                        }
                        for (int i = 0; i < bulletCount; i++) {
                            shotsA[i].updatePosition();
                            shotsB[i].updatePosition();
                            if (shotsA[i].state != 0) {
                                g.drawImage(enemyBulletImage2, shotsA[i].posX, shotsA[i].posY, imageAnchor);
                            }
                            if (shotsB[i].state != 0) {
                                g.drawImage(enemyBulletImage2, shotsB[i].posX, shotsB[i].posY, imageAnchor);
                            }
                        }
                    } else if (phaseTimer > moveTable[8]) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        if (phaseTimer == moveTable[7]) {
                            bulletCount = -1;
                        }
                        if (phaseTimer % 5 == 0 && bulletCount < 56) {
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX - bossUnit.widthSize * 2 / 5, bossUnit.posY + bossUnit.heightSize / 2, -bossUnit.widthSize / 5, screenHeight, 1, 9);
                            for (loopIndex = 0; loopIndex < 3; loopIndex = loopIndex + 1) {
                                bulletCount = bulletCount + 1;
                                shotsA[bulletCount].initTrajectory(bossUnit.posX - bossUnit.posX / 5 + bossUnit.posX / 3 * loopIndex, bossUnit.posY + bossUnit.heightSize / 2 + 5,
                                        bossUnit.posX - bossUnit.posX / 5 + bossUnit.posX / 3 * loopIndex, screenHeight, 1, 9);
                            }
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX + bossUnit.widthSize * 2 / 5, bossUnit.posY + bossUnit.heightSize / 2, bossUnit.posX + bossUnit.widthSize, screenHeight, 1, 9);
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX + bossUnit.widthSize / 2, bossUnit.posY + bossUnit.heightSize / 2, screenWidth, screenHeight, 1, 9);
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX + bossUnit.widthSize * 3 / 5, bossUnit.posY + bossUnit.heightSize / 2 - 5, bossUnit.posX + screenWidth * 4 / 3, screenHeight, 1, 9);
                        }
                        for (loopIndex = 0; loopIndex < bulletCount; loopIndex = loopIndex + 1) {
                            shotsA[loopIndex].updatePosition();
                            g.drawImage(enemyBulletImage1, shotsA[loopIndex].posX, shotsA[loopIndex].posY, imageAnchor);
                        }
                    }
                } else if (phaseTimer > 0) {
                    if (phaseTimer < moveTable[0]) {
                        bossUnit.posX = bossUnit.posX + 0;
                    } else if (phaseTimer <= moveTable[3]) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        if (phaseTimer >= moveTable[22] && (phaseTimer < moveTable[2] || phaseTimer >= moveTable[23])) {
                            if (phaseTimer == moveTable[22] || phaseTimer == moveTable[23]) {
                                bulletCount = -1;
                            }
                            if (phaseTimer % 10 == 0 && bulletCount < 4) {
                                bulletCount = bulletCount + 1;
                                shotsA[bulletCount].initTrajectory(bossUnit.posX - 13, bossUnit.posY + 20, bossUnit.posX - (screenHeight - bossUnit.posY) / 2, screenHeight + 20, 1, 13);
                                shotsB[bulletCount].initTrajectory(bossUnit.posX, bossUnit.posY + 20, bossUnit.posX, screenHeight + 20, 1, 13);
                                shotsC[bulletCount].initTrajectory(bossUnit.posX + 13, bossUnit.posY + 20, (screenHeight - bossUnit.posY) / 2 + bossUnit.posX, screenHeight + 20, 1, 13);
                            }
                            for (int i = 0; i <= bulletCount; i++) {
                                shotsA[i].updatePosition();
                                shotsB[i].updatePosition();
                                shotsC[i].updatePosition();
                                if (shotsA[i].state != 0) {
                                    g.drawImage(enemyBulletImage1, shotsA[i].posX, shotsA[i].posY, imageAnchor);
                                }
                                if (shotsB[i].state != 0) {
                                    g.drawImage(enemyBulletImage1, shotsB[i].posX, shotsB[i].posY, imageAnchor);
                                }
                                if (shotsC[i].state != 0) {
                                    g.drawImage(enemyBulletImage1, shotsC[i].posX, shotsC[i].posY, imageAnchor);
                                }
                            }
                        } else {
                            if (phaseTimer == moveTable[0] || phaseTimer == moveTable[2]) {
                                bulletCount = -1;
                            }
                            if (phaseTimer % 10 == 0 && bulletCount < 3) {
                                bulletCount = bulletCount + 1;
                                shotsA[bulletCount].initTrajectory(bossUnit.posX - margin, bossUnit.posY + 20, bossUnit.posX - margin, screenHeight + 40, 3, 11);
                                shotsB[bulletCount].initTrajectory(bossUnit.posX + margin, bossUnit.posY + 20 - 6, bossUnit.posX + margin, screenHeight + 40, 3, 11);
                            }
                            for (int i = 0; i <= bulletCount; i++) {
                                shotsA[i].updatePosition();
                                shotsB[i].updatePosition();
                                if (shotsA[i].state != 0) {
                                    g.drawImage(enemyBulletImage3, shotsA[i].posX, shotsA[i].posY, imageAnchor);
                                }
                                if (shotsB[i].state != 0) {
                                    g.drawImage(enemyBulletImage3, shotsB[i].posX, shotsB[i].posY, imageAnchor);
                                }
                            }
                        }
                    } else if (phaseTimer < moveTable[9]) {
                        bossUnit.posX = bossUnit.posX + 0;
                    } else if (phaseTimer <= moveTable[10]) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        if (phaseTimer < moveTable[24]) {
                            if (phaseTimer == moveTable[9]) {
                                bulletCount = -1;
                            }
                            if (phaseTimer % 10 == 0 && bulletCount < 3) {
                                bulletCount = bulletCount + 1;
                                shotsA[bulletCount].initTrajectory(bossUnit.posX - 13, bossUnit.posY + 20, bossUnit.posX - (screenHeight - bossUnit.posY) / 3, screenHeight + 20, 2, 11);
                                shotsB[bulletCount].initTrajectory(bossUnit.posX + 13, bossUnit.posY + 20, (screenHeight - bossUnit.posY) / 3 + bossUnit.posX, screenHeight + 20, 2, 11);
                            }
                            for (int i = 0; i <= bulletCount; i++) {
                                shotsA[i].updatePosition();
                                shotsB[i].updatePosition();
                                if (shotsA[i].state != 0) {
                                    g.drawImage(enemyBulletImage2, shotsA[i].posX, shotsA[i].posY, imageAnchor);
                                }
                                if (shotsB[i].state != 0) {
                                    g.drawImage(enemyBulletImage2, shotsB[i].posX, shotsB[i].posY, imageAnchor);
                                }
                            }
                        } else {
                            g.setClip(0, 0, screenWidth, screenHeight);
                            if (phaseTimer == moveTable[24]) {
                                bulletCount = -1;
                            }
                            if (phaseTimer % 10 == 0 && bulletCount < 4) {
                                bulletCount = bulletCount + 1;
                                shotsA[bulletCount].initTrajectory(bossUnit.posX, bossUnit.posY + 20, bossUnit.posX, screenHeight + 40, 3, 9);
                            }
                            for (int i = 0; i <= bulletCount; i++) {
                                shotsA[i].updatePosition();
                                if (shotsA[i].state != 0) {
                                    g.drawImage(enemyBulletImage3, shotsA[i].posX, shotsA[i].posY, imageAnchor);
                                }
                            }
                        }
                    } else if (phaseTimer < moveTable[16]) {
                        bossUnit.posX = bossUnit.posX + 0;
                    } else if (phaseTimer <= moveTable[19]) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        if (phaseTimer == moveTable[16]) {
                            bulletCount = -1;
                        }
                        if (frameTick % 10 == 0 && bulletCount < 15) {
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX, bossUnit.posY + 20, screenWidth / 2, screenHeight / 2, 1, 23);
                        }
                        for (loopIndex = 0; loopIndex <= bulletCount; loopIndex = loopIndex + 1) {
                            shotsA[loopIndex].updatePosition();
                            if (shotsA[loopIndex].state != 0) {
                                g.drawImage(enemyBulletImage1, shotsA[loopIndex].posX, shotsA[loopIndex].posY, imageAnchor);
                            }
                            // 到达屏幕中央后向下散开
                            if (shotsA[loopIndex].finished && shotsA[loopIndex].speed == 23) {
                                shotsA[loopIndex].initTrajectory(shotsA[loopIndex].posX, shotsA[loopIndex].posY, randomInt(screenWidth), screenHeight * 3 / 4, 1, 8);
                                shotsA[loopIndex].finished = false;
                            }
                        }
                    }
                }
                break;
            case 2:
                if (phaseTimer < 0 && bossEnraged) {
                    g.setClip(0, 0, screenWidth, screenHeight);
                    if (phaseTimer > moveTable[0]) {
                    } else if (phaseTimer > moveTable[5]) {
                        if (phaseTimer == moveTable[0]) {
                            bulletCount = -1;
                        }
                        if (phaseTimer > moveTable[4]) {
                            if (phaseTimer % 5 == 0 && bulletCount < 14) {
                                bulletCount = bulletCount + 1;
                                shotsA[bulletCount].initTrajectory(bossUnit.posX, bossUnit.posY + 30, 80 - randomInt(5) * 32, screenHeight, 2, 15);
                            }
                            for (loopIndex = 0; loopIndex <= bulletCount; loopIndex = loopIndex + 1) {
                                shotsA[loopIndex].updatePosition();
                                g.drawImage(enemyBulletImage2, shotsA[loopIndex].posX, shotsA[loopIndex].posY, imageAnchor);
                            }
                        }
                        if (phaseTimer <= moveTable[2]) {
                            if (phaseTimer == moveTable[2]) {
                                bulletCountB = -1;
                            }
                            if (phaseTimer % 5 == 0 && bulletCountB < 14) {
                                bulletCountB = bulletCountB + 1;
                                shotsB[bulletCountB].initTrajectory(bossUnit.posX, bossUnit.posY + 30, screenWidth + 80 - randomInt(5) * 32, screenHeight, 2, 15);
                            }
                            for (loopIndex = 0; loopIndex <= bulletCountB; loopIndex = loopIndex + 1) {
                                shotsB[loopIndex].updatePosition();
                                g.drawImage(enemyBulletImage2, shotsB[loopIndex].posX, shotsB[loopIndex].posY, imageAnchor);
                            }
                        }
                        if (phaseTimer <= moveTable[4]) {
                            if (phaseTimer == moveTable[4]) {
                                bulletCount = -1;
                            }
                            if (phaseTimer % 5 == 0 && bulletCount < 83) {
                                bulletCount = bulletCount + 1;
                                shotsC[bulletCount].initTrajectory(bossUnit.posX - 27, bossUnit.posY + 25, -40, screenHeight, 1, 9);
                                bulletCount = bulletCount + 1;
                                shotsC[bulletCount].initTrajectory(bossUnit.posX - 20, bossUnit.posY + 30, 30, screenHeight, 1, 9);
                                bulletCount = bulletCount + 1;
                                shotsC[bulletCount].initTrajectory(bossUnit.posX - 10, bossUnit.posY + 30, 66, screenHeight, 1, 9);
                                bulletCount = bulletCount + 1;
                                shotsC[bulletCount].initTrajectory(bossUnit.posX, bossUnit.posY + 30, 88, screenHeight, 1, 9);
                                bulletCount = bulletCount + 1;
                                shotsC[bulletCount].initTrajectory(bossUnit.posX + 10, bossUnit.posY + 30, 110, screenHeight, 1, 9);
                                bulletCount = bulletCount + 1;
                                shotsC[bulletCount].initTrajectory(bossUnit.posX + 20, bossUnit.posY + 30, 134, screenHeight, 1, 9);
                                bulletCount = bulletCount + 1;
                                shotsC[bulletCount].initTrajectory(bossUnit.posX + 27, bossUnit.posY + 25, screenWidth + 40, screenHeight, 1, 9);
                            }
                            for (loopIndex = 0; loopIndex <= bulletCount; loopIndex = loopIndex + 1) {
                                shotsC[loopIndex].updatePosition();
                                g.drawImage(enemyBulletImage1, shotsC[loopIndex].posX, shotsC[loopIndex].posY, imageAnchor);
                            }
                        }
                    } else if (phaseTimer > moveTable[9]) {
                        if (phaseTimer == moveTable[5]) {
                            bulletCount = -1;
                        }
                        if (phaseTimer % 6 == 0 && bulletCount < 20) {
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX, bossUnit.posY + 30, bossUnit.posX, screenHeight, 3, 13);
                        }
                        for (loopIndex = 0; loopIndex <= bulletCount; loopIndex = loopIndex + 1) {
                            shotsA[loopIndex].updatePosition();
                            g.drawImage(enemyBulletImage3, shotsA[loopIndex].posX, shotsA[loopIndex].posY, imageAnchor);
                        }
                    } else if (phaseTimer > moveTable[10]) {
                        g.setClip(0, 0, screenWidth, screenHeight);
                        if (phaseTimer == moveTable[9]) {
                            bulletCount = -1;
                        }
                        if (phaseTimer % 5 == 0 && bulletCount < 10) {
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX, bossUnit.posY, -screenWidth / 2 + randomInt(5) * 10, screenHeight, 2, 9);
                            shotsB[bulletCount].initTrajectory(bossUnit.posX, bossUnit.posY, screenWidth / 2 + 25 - randomInt(5) * 10, screenHeight, 2, 9);
                            shotsC[bulletCount].initTrajectory(bossUnit.posX, bossUnit.posY, screenWidth * 3 / 2 - randomInt(5) * 10, screenHeight, 2, 9);
                        }
                        for (loopIndex = 0; loopIndex < bulletCount; loopIndex = loopIndex + 1) {
                            shotsA[loopIndex].updatePosition();
                            shotsB[loopIndex].updatePosition();
                            shotsC[loopIndex].updatePosition();
                            g.drawImage(enemyBulletImage2, shotsA[loopIndex].posX, shotsA[loopIndex].posY, imageAnchor);
                            g.drawImage(enemyBulletImage2, shotsB[loopIndex].posX, shotsB[loopIndex].posY, imageAnchor);
                            g.drawImage(enemyBulletImage2, shotsC[loopIndex].posX, shotsC[loopIndex].posY, imageAnchor);
                        }
                    }
                } else if (phaseTimer > 0) {
                    g.setClip(0, 0, screenWidth, screenHeight);
                    if (phaseTimer == moveTable[13]) {
                        bulletCount = -1;
                    }
                    if (phaseTimer < moveTable[0]) {
                        if (phaseTimer % 10 == 0 && bulletCount < 25) {
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX - 20, bossUnit.posY + 30, bossUnit.posX - 50, screenHeight, 1, 9);
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX - 10, bossUnit.posY + 30, bossUnit.posX - 25, screenHeight, 1, 9);
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX, bossUnit.posY + 30, bossUnit.posX, screenHeight, 1, 9);
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX + 10, bossUnit.posY + 30, bossUnit.posX + 25, screenHeight, 1, 9);
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX + 20, bossUnit.posY + 30, bossUnit.posX + 50, screenHeight, 1, 9);
                        }
                        for (loopIndex = 0; loopIndex <= bulletCount; loopIndex = loopIndex + 1) {
                            shotsA[loopIndex].updatePosition();
                            g.drawImage(enemyBulletImage1, shotsA[loopIndex].posX, shotsA[loopIndex].posY, imageAnchor);
                        }
                    } else if (phaseTimer < moveTable[1]) {
                    } else if (phaseTimer < moveTable[3]) {
                        if (phaseTimer == moveTable[1]) {
                            bulletCount = -1;
                        }
                        if (phaseTimer % 2 == 0 && bulletCount < 13) {
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX + 10 - randomInt(5) * 4, bossUnit.posY + 40 - randomInt(5) * 2,
                                    screenWidth / 2 + 10 - randomInt(5) * 4, screenHeight / 2 + 10 - randomInt(5) * 4, 2, 13);
                        }
                        for (loopIndex = 0; loopIndex < bulletCount; loopIndex = loopIndex + 1) {
                            shotsA[loopIndex].updatePosition();
                            if (shotsA[loopIndex].finished && shotsA[loopIndex].speed == 13) {
                                if (loopIndex % 5 == 0) {
                                    shotsA[loopIndex].initTrajectory(screenWidth / 2, screenHeight / 2, screenWidth / 2 - 80, screenHeight / 2 + 40, 2, 9);
                                } else if (loopIndex % 5 == 1) {
                                    shotsA[loopIndex].initTrajectory(screenWidth / 2, screenHeight / 2, screenWidth / 2, screenHeight, 2, 9);
                                } else if (loopIndex % 5 == 2) {
                                    shotsA[loopIndex].initTrajectory(screenWidth / 2, screenHeight / 2, 0, screenHeight, 2, 9);
                                } else if (loopIndex % 5 == 3) {
                                    shotsA[loopIndex].initTrajectory(screenWidth / 2, screenHeight / 2, screenWidth, screenHeight, 2, 9);
                                } else {
                                    shotsA[loopIndex].initTrajectory(screenWidth / 2, screenHeight / 2, screenWidth / 2 + 80, screenHeight / 2 + 20, 2, 9);
                                }
                            }
                            g.drawImage(enemyBulletImage2, shotsA[loopIndex].posX, shotsA[loopIndex].posY, imageAnchor);
                        }
                    } else if (phaseTimer < moveTable[5]) {
                        if (phaseTimer == moveTable[3]) {
                            shotsB[0].initTrajectory(bossUnit.posX, bossUnit.posY, screenWidth / 4, screenHeight / 3, 2, 4);
                            shotsB[1].initTrajectory(bossUnit.posX, bossUnit.posY, screenWidth * 3 / 4, screenHeight / 3, 2, 4);
                        }
                        // 两枚炸弹到位后炸开
                        if (shotsB[0].finished && shotsB[0].state != 0) {
                            hitTimerA = 0;
                            hitX = shotsB[0].posX;
                            hitY = shotsB[0].posY;
                            shotsB[0].state = 0;
                            shotsB[0].posY = -50;
                            spawnShots(units[0], 24, 2, 1, 5, 2, frameTick, hitX, hitY);
                            spawnShots(bossUnit, 9, 0, 2, 3, 2, frameTick, 1, 1);
                        }
                        if (shotsB[1].finished && shotsB[1].state != 0) {
                            hitTimerB = 0;
                            hitX2 = shotsB[1].posX;
                            hitY2 = shotsB[1].posY;
                            shotsB[1].state = 0;
                            shotsB[1].posY = -50;
                            spawnShots(units[0], 24, 26, 1, 5, 2, frameTick, hitX2, hitY2);
                            spawnShots(bossUnit, 9, 9, 2, 3, 2, frameTick, 15, 1);
                        }
                        if (phaseTimer == moveTable[14]) {
                            shotsB[51].initTrajectory(bossUnit.posX, bossUnit.posY, bossUnit.posX, bossUnit.posY + 100, 3, 6);
                            shotsB[52].initTrajectory(bossUnit.posX, bossUnit.posY - 40, bossUnit.posX, bossUnit.posY + 100, 3, 6);
                        }
                        for (loopIndex = 0; loopIndex <= 52; loopIndex = loopIndex + 1) {
                            if (shotsB[loopIndex].state != 0) {
                                shotsB[loopIndex].updatePosition();
                                if (shotsB[loopIndex].state == 2) {
                                    g.drawImage(enemyBulletImage2, shotsB[loopIndex].posX, shotsB[loopIndex].posY, imageAnchor);
                                } else if (shotsB[loopIndex].state == 1) {
                                    g.drawImage(enemyBulletImage1, shotsB[loopIndex].posX, shotsB[loopIndex].posY, imageAnchor);
                                } else {
                                    g.drawImage(enemyBulletImage3, shotsB[loopIndex].posX, shotsB[loopIndex].posY, imageAnchor);
                                }
                            }
                        }
                        if (hitTimerA < 21) {
                            smallBlastSprite.drawAnchored(g, hitTimerA / 3, hitX, hitY, imageAnchor);
                            hitTimerA++;
                        }
                        if (hitTimerB < 21) {
                            smallBlastSprite.drawAnchored(g, hitTimerB / 3, hitX2, hitY2, imageAnchor);
                            hitTimerB++;
                        }
                    } else if (phaseTimer < moveTable[6]) {
                        if (phaseTimer == moveTable[5]) {
                            bulletCount = -1;
                            bulletCountB = -1;
                        }
                        if (phaseTimer % 8 == 0 && bulletCount < 14) {
                            for (loopIndex = 0; loopIndex < 5; loopIndex = loopIndex + 1) {
                                bulletCount = bulletCount + 1;
                                shotsA[bulletCount].initTrajectory(bossUnit.posX - 30 + 15 * loopIndex, bossUnit.posY + 30, bossUnit.posX - 30 + 15 * loopIndex, screenHeight, 3, 11);
                            }
                        }
                        for (loopIndex = 0; loopIndex <= bulletCount; loopIndex = loopIndex + 1) {
                            shotsA[loopIndex].updatePosition();
                            g.drawImage(enemyBulletImage3, shotsA[loopIndex].posX, shotsA[loopIndex].posY, imageAnchor);
                        }
                        if (phaseTimer % 4 == 0 && bulletCountB < 15) {
                            bulletCountB = bulletCountB + 1;
                            shotsB[bulletCountB].initTrajectory(bossUnit.posX, bossUnit.posY + 30, screenWidth / 8, screenHeight / 2 + 10, 2, 13);
                            shotsC[bulletCountB].initTrajectory(bossUnit.posX, bossUnit.posY + 30, screenWidth * 7 / 8, screenHeight / 2 + 10, 2, 13);
                        }
                        for (loopIndex = 0; loopIndex <= bulletCountB; loopIndex = loopIndex + 1) {
                            shotsB[loopIndex].updatePosition();
                            shotsC[loopIndex].updatePosition();
                            if (shotsB[loopIndex].finished && shotsB[loopIndex].speed == 13) {
                                if (loopIndex % 4 == 0) {
                                    shotsB[loopIndex].initTrajectory(screenWidth / 8, screenHeight / 2 + 10, screenWidth / 4, 0, 2, 9);
                                } else if (loopIndex % 4 == 1) {
                                    shotsB[loopIndex].initTrajectory(screenWidth / 8, screenHeight / 2 + 10, screenWidth * 3 / 4, 0, 2, 9);
                                } else if (loopIndex % 4 == 2) {
                                    shotsB[loopIndex].initTrajectory(screenWidth / 8, screenHeight / 2 + 10, screenWidth * 3 / 4, screenHeight, 2, 9);
                                } else {
                                    shotsB[loopIndex].initTrajectory(screenWidth / 8, screenHeight / 2 + 10, screenWidth / 4, screenHeight, 2, 9);
                                }
                            }
                            if (shotsC[loopIndex].finished && shotsC[loopIndex].speed == 13) {
                                if (loopIndex % 4 == 0) {
                                    shotsC[loopIndex].initTrajectory(screenWidth * 7 / 8, screenHeight / 2 + 10, screenWidth * 3 / 4, 0, 2, 9);
                                } else if (loopIndex % 4 == 1) {
                                    shotsC[loopIndex].initTrajectory(screenWidth * 7 / 8, screenHeight / 2 + 10, screenWidth / 4, 0, 2, 9);
                                } else if (loopIndex % 4 == 2) {
                                    shotsC[loopIndex].initTrajectory(screenWidth * 7 / 8, screenHeight / 2 + 10, screenWidth / 4, screenHeight, 2, 9);
                                } else {
                                    shotsC[loopIndex].initTrajectory(screenWidth * 7 / 8, screenHeight / 2 + 10, screenWidth * 3 / 4, screenHeight, 2, 9);
                                }
                            }
                            g.drawImage(enemyBulletImage2, shotsB[loopIndex].posX, shotsB[loopIndex].posY, imageAnchor);
                            g.drawImage(enemyBulletImage2, shotsC[loopIndex].posX, shotsC[loopIndex].posY, imageAnchor);
                        }
                    } else if (phaseTimer < moveTable[6] || phaseTimer >= moveTable[10]) {
                    } else {
                        if (phaseTimer == moveTable[6]) {
                            bulletCount = -1;
                        }
                        if (phaseTimer % 3 == 0 && bulletCount < 9) {
                            bulletCount = bulletCount + 1;
                            shotsA[bulletCount].initTrajectory(bossUnit.posX, bossUnit.posY, bossUnit.posX, screenHeight, 3, 13);
                        }
                        for (loopIndex = 0; loopIndex <= bulletCount; loopIndex = loopIndex + 1) {
                            shotsA[loopIndex].updatePosition();
                            g.drawImage(enemyBulletImage3, shotsA[loopIndex].posX, shotsA[loopIndex].posY, imageAnchor);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void drawPlayer(Graphics g) {
        if (!arrived) {
            // 玩家入场
            entryTimer--;
            if (showPlane) {
                switch (heroIndex) {
                    case 1:
                        planeAAnim.drawAnchored(g, player.phase, player.posX, player.posY, imageAnchor);
                        break;
                    case 2:
                        planeBAnim.drawAnchored(g, player.phase, player.posX, player.posY, imageAnchor);
                        break;
                    case 3:
                        planeCAnim.drawAnchored(g, player.phase, player.posX, player.posY, imageAnchor);
                        break;
                    default:
                        break;
                }
            }
            if (entryTimer <= 90) {
                if (player.posY > screenHeight * 5 / 6) {
                    player.posY = player.posY - 3;
                } else {
                    controlEnabled = true;
                    arrived = true;
                    entryTimer = 200;
                }
            }
        } else {
            if (hurt) {
                if (flameTimer == 39) {
                    try {
                        loadedImage = Image.createImage("/res/flame.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    flameSprite = TileSheet.create(loadedImage, 0, 0, 28, 30, 7, 30);
                    loadedImage = null;
                }
                if (!invincible) {
                    flameSprite.drawAnchored(g, frameTick / 5 % 4, player.posX, player.posY + 25, imageAnchor);
                }
            }
            if (controlEnabled) {
                drawPlayerShots(g);
            }
            if (showPlane) {
                switch (heroIndex) {
                    case 1:
                        planeAAnim.drawAnchored(g, player.phase, player.posX, player.posY, imageAnchor);
                        break;
                    case 2:
                        planeBAnim.drawAnchored(g, player.phase, player.posX, player.posY, imageAnchor);
                        break;
                    case 3:
                        planeCAnim.drawAnchored(g, player.phase, player.posX, player.posY, imageAnchor);
                        break;
                    default:
                        break;
                }
            }
        }
        if (invincible) {
            invincibleTimer--;
            if (frameTick % 3 == 0) {
                showPlane = !showPlane;
            }
            if (invincibleTimer <= 0) {
                invincible = false;
                arrived = true;
                showPlane = true;
            }
        }
        if (controlEnabled) {
            clampPlayer();
        }
        // 发动炸弹
        if (launchPending) {
            invincible = true;
            switch (heroIndex) {
                case 1:
                    insuranceCursor = 0;
                    invincibleTimer = 60;
                    specialTimer = 60;
                    insuranceUnits[0].configure(11, 14, screenWidth / 6, screenHeight + 39, screenHeight * 2 / 3 + 26);
                    insuranceUnits[1].configure(11, 14, screenWidth / 3, screenHeight + 26, screenHeight * 2 / 3 + 13);
                    insuranceUnits[2].configure(11, 14, screenWidth / 2, screenHeight + 13, screenHeight * 2 / 3);
                    insuranceUnits[3].configure(11, 14, screenWidth * 2 / 3, screenHeight + 26, screenHeight * 2 / 3 + 13);
                    insuranceUnits[4].configure(11, 14, screenWidth * 5 / 6, screenHeight + 39, screenHeight * 2 / 3 + 26);
                    for (loopIndex = 0; loopIndex < poolSize; loopIndex = loopIndex + 1) {
                        spriteRowA[loopIndex].shotX = -100;
                        spriteRowB[loopIndex].shotX = -100;
                        spriteRowC[loopIndex].shotX = -100;
                        spriteRowD[loopIndex].shotX = -100;
                        spriteRowE[loopIndex].shotX = -100;
                    }
                    if (insuranceImage == null) {
                        try {
                            insuranceImage = Image.createImage("/res/insurance.png");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    invincibleTimer = 60;
                    for (loopIndex = 0; loopIndex < 9; loopIndex = loopIndex + 1) {
                        spriteRowA[loopIndex].launchBomb((loopIndex + 1) * screenWidth / 10, (loopIndex + 1) * screenWidth / 10, screenHeight + player.heightSize, heroIndex);
                        spriteRowB[loopIndex].launchBomb((loopIndex + 1) * screenWidth / 10, (loopIndex + 1) * screenWidth / 10, screenHeight + player.heightSize * 3, heroIndex);
                    }
                    if (bombImageB == null) {
                        try {
                            bombImageB = Image.createImage("/res/bombb.png");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    invincibleTimer = 120;
                    timeFrozen = true;
                    break;
                default:
                    break;
            }
            launchPending = false;
            roundActive = true;
        }
        if (roundActive) {
            for (loopIndexB = 0; loopIndexB < 5; loopIndexB = loopIndexB + 1) {
                if (frameTick < phaseEnd) {
                    for (loopIndex = 0; loopIndex < 32; loopIndex = loopIndex + 1) {
                        if (insuranceUnits[loopIndexB].checkHit(enemyBullets[loopIndex].posX, enemyBullets[loopIndex].posY, enemyBullets[loopIndex].hitWidth, enemyBullets[loopIndex].hitHeight, hitRadius(heroIndex, enemyBullets[loopIndex].state))) {
                            enemyBullets[loopIndex].posX = -10;
                            enemyBullets[loopIndex].state = 0;
                        }
                    }
                }
                if (frameTick > phaseEnd) {
                    for (loopIndex = 0; loopIndex < 100; loopIndex = loopIndex + 1) {
                        if (insuranceUnits[loopIndexB].checkHit(shotsA[loopIndex].posX, shotsA[loopIndex].posY, shotsA[loopIndex].hitWidth, shotsA[loopIndex].hitHeight, hitRadius(heroIndex, shotsA[loopIndex].state))) {
                            shotsA[loopIndex].posX = -10;
                            shotsA[loopIndex].state = 0;
                        }
                        if (insuranceUnits[loopIndexB].checkHit(shotsB[loopIndex].posX, shotsB[loopIndex].posY, shotsB[loopIndex].hitWidth, shotsB[loopIndex].hitHeight, hitRadius(heroIndex, shotsB[loopIndex].state))) {
                            shotsB[loopIndex].posX = -10;
                            shotsB[loopIndex].state = 0;
                        }
                        if (insuranceUnits[loopIndexB].checkHit(shotsC[loopIndex].posX, shotsC[loopIndex].posY, shotsC[loopIndex].hitWidth, shotsC[loopIndex].hitHeight, hitRadius(heroIndex, shotsC[loopIndex].state))) {
                            shotsC[loopIndex].posX = -10;
                            shotsC[loopIndex].state = 0;
                        }
                    }
                }
                if (insuranceUnits[loopIndexB].health <= 0) {
                    insuranceUnits[loopIndexB].kind = 0;
                    if (insuranceUnits[loopIndexB].frameTimer < 14) {
                        smallBlastSprite.drawAnchored(g, insuranceUnits[loopIndexB].frameTimer / 2, insuranceUnits[loopIndexB].posX, insuranceUnits[loopIndexB].posY, imageAnchor);
                        insuranceUnits[loopIndexB].frameTimer = insuranceUnits[loopIndexB].frameTimer + 1;
                    } else {
                        insuranceUnits[loopIndexB].posY = -50;
                    }
                }
            }
            g.setClip(0, 0, screenWidth, screenHeight);
            switch (heroIndex) {
                case 1:
                    g.setClip(0, 0, screenWidth, screenHeight);
                    for (loopIndex = 0; loopIndex < 5; loopIndex = loopIndex + 1) {
                        if (insuranceUnits[loopIndex].kind != 0) {
                            insuranceUnits[loopIndex].update();
                            g.drawImage(insuranceImage, insuranceUnits[loopIndex].posX, insuranceUnits[loopIndex].posY, imageAnchor);
                        }
                    }
                    if (frameTick % 3 == 0 && insuranceCursor < poolSize) {
                        if (insuranceUnits[0].kind != 0) {
                            spriteRowA[insuranceCursor].launch(1, insuranceUnits[0].posX, insuranceUnits[0].posY - 10, 6);
                        }
                        if (insuranceUnits[1].kind != 0) {
                            spriteRowB[insuranceCursor].launch(1, insuranceUnits[1].posX, insuranceUnits[1].posY - 10, 6);
                        }
                        if (insuranceUnits[2].kind != 0) {
                            spriteRowC[insuranceCursor].launch(1, insuranceUnits[2].posX, insuranceUnits[2].posY - 10, 6);
                        }
                        if (insuranceUnits[3].kind != 0) {
                            spriteRowD[insuranceCursor].launch(1, insuranceUnits[3].posX, insuranceUnits[3].posY - 10, 6);
                        }
                        if (insuranceUnits[4].kind != 0) {
                            spriteRowE[insuranceCursor].launch(1, insuranceUnits[4].posX, insuranceUnits[4].posY - 10, 6);
                        }
                        insuranceCursor = insuranceCursor + 1;
                        if (insuranceCursor >= poolSize) {
                            insuranceCursor = 0;
                        }
                    }
                    for (loopIndexB = 0; loopIndexB < poolSize; loopIndexB = loopIndexB + 1) {
                        spriteRowA[loopIndexB].updateLaunch();
                        spriteRowB[loopIndexB].updateLaunch();
                        spriteRowC[loopIndexB].updateLaunch();
                        spriteRowD[loopIndexB].updateLaunch();
                        spriteRowE[loopIndexB].updateLaunch();
                        if (spriteRowA[loopIndexB].state != 0) {
                            bulletIcon.drawAnchored(g, 0, spriteRowA[loopIndexB].shotX, spriteRowA[loopIndexB].shotY, imageAnchor);
                        }
                        if (spriteRowB[loopIndexB].state != 0) {
                            bulletIcon.drawAnchored(g, 0, spriteRowB[loopIndexB].shotX, spriteRowB[loopIndexB].shotY, imageAnchor);
                        }
                        if (spriteRowC[loopIndexB].state != 0) {
                            bulletIcon.drawAnchored(g, 0, spriteRowC[loopIndexB].shotX, spriteRowC[loopIndexB].shotY, imageAnchor);
                        }
                        if (spriteRowD[loopIndexB].state != 0) {
                            bulletIcon.drawAnchored(g, 0, spriteRowD[loopIndexB].shotX, spriteRowD[loopIndexB].shotY, imageAnchor);
                        }
                        if (spriteRowE[loopIndexB].state != 0) {
                            bulletIcon.drawAnchored(g, 0, spriteRowE[loopIndexB].shotX, spriteRowE[loopIndexB].shotY, imageAnchor);
                        }
                    }
                    for (loopIndex = 0; loopIndex < 40; loopIndex = loopIndex + 1) {
                        for (loopIndexB = 0; loopIndexB < poolSize && units[loopIndex].kind != 0; loopIndexB = loopIndexB + 1) {
                            drawUnitHits(g, units[loopIndex], spriteRowA[loopIndexB], 1, false);
                            drawUnitHits(g, units[loopIndex], spriteRowB[loopIndexB], 1, false);
                            drawUnitHits(g, units[loopIndex], spriteRowC[loopIndexB], 1, false);
                            drawUnitHits(g, units[loopIndex], spriteRowD[loopIndexB], 1, false);
                            drawUnitHits(g, units[loopIndex], spriteRowE[loopIndexB], 1, false);
                        }
                    }
                    for (loopIndex = 0; loopIndex < poolSize && bossUnit.kind != 0; loopIndex = loopIndex + 1) {
                        drawUnitHits(g, bossUnit, spriteRowA[loopIndex], 1, false);
                        drawUnitHits(g, bossUnit, spriteRowB[loopIndex], 1, false);
                        drawUnitHits(g, bossUnit, spriteRowC[loopIndex], 1, false);
                        drawUnitHits(g, bossUnit, spriteRowD[loopIndex], 1, false);
                        drawUnitHits(g, bossUnit, spriteRowE[loopIndex], 1, false);
                    }
                    for (loopIndex = 0; loopIndex < 40; loopIndex = loopIndex + 1) {
                        for (loopIndexB = 0; loopIndexB < 5; loopIndexB = loopIndexB + 1) {
                            if (units[loopIndex].kind != 0 && insuranceUnits[loopIndexB].checkHit(units[loopIndex].posX, units[loopIndex].posY, units[loopIndex].widthSize, units[loopIndex].heightSize, 20)
                                    && units[loopIndex].kind < 5) {
                                units[loopIndex].kind = 0;
                                units[loopIndex].health = -50;
                                units[loopIndex].posY = -100;
                            }
                            if (units[loopIndex].health == -50 && units[loopIndex].kind == 0 && units[loopIndex].frameTimer < 14) {
                                smallBlastSprite.drawAnchored(g, units[loopIndex].frameTimer / 2, units[loopIndex].posX, units[loopIndex].posY, imageAnchor);
                                units[loopIndex].frameTimer = units[loopIndex].frameTimer + 1;
                            }
                        }
                    }
                    specialTimer = specialTimer - 1;
                    if (specialTimer < 0) {
                        for (loopIndex = 0; loopIndex < 5; loopIndex = loopIndex + 1) {
                            if (insuranceUnits[loopIndex].kind != 0) {
                                insuranceUnits[loopIndex].stunTimer = 1;
                            }
                        }
                    }
                    if (insuranceUnits[0].kind == 0 && insuranceUnits[1].kind == 0 && insuranceUnits[2].kind == 0 && insuranceUnits[3].kind == 0 && insuranceUnits[4].kind == 0) {
                        roundActive = false;
                        insuranceImage = null;
                        bombReady = true;
                    }
                    break;
                case 2:
                    allDone = true;
                    for (loopIndex = 0; loopIndex < 9; loopIndex = loopIndex + 1) {
                        if (!spriteRowA[loopIndex].finished) {
                            spriteRowA[loopIndex].moveBomb();
                            spriteRowA[loopIndex].speed = 8;
                            g.drawImage(bombImageB, spriteRowA[loopIndex].posX, spriteRowA[loopIndex].posY, imageAnchor);
                            for (loopIndexB = 0; loopIndexB < 40; loopIndexB = loopIndexB + 1) {
                                if (units[loopIndexB].checkHit(spriteRowA[loopIndex].posX, spriteRowA[loopIndex].posY, spriteRowA[loopIndex].hitWidth, spriteRowA[loopIndex].hitHeight, spriteRowA[loopIndex].fieldWidth)) {
                                    if (units[loopIndexB].kind > 2) {
                                        units[loopIndexB].phase = 1;
                                    }
                                    spriteRowA[loopIndex].finished = true;
                                }
                            }
                            if (bossUnit.checkHit(spriteRowA[loopIndex].posX, spriteRowA[loopIndex].posY, spriteRowA[loopIndex].hitWidth, spriteRowA[loopIndex].hitHeight, spriteRowA[loopIndex].fieldHeight)) {
                                spriteRowA[loopIndex].finished = true;
                            }
                        } else if (spriteRowA[loopIndex].frameIndex < 7 && spriteRowA[loopIndex].posY > 9) {
                            smallBlastSprite.drawAnchored(g, spriteRowA[loopIndex].frameIndex++, spriteRowA[loopIndex].posX, spriteRowA[loopIndex].posY, imageAnchor);
                            explosionSprite.drawAnchored(g, frameTick % 5, spriteRowA[loopIndex].posX, spriteRowA[loopIndex].posY - spriteRowA[loopIndex].hitHeight / 2, imageAnchor);
                            debrisSprite.drawAnchored(g, frameTick % 3, spriteRowA[loopIndex].posX, spriteRowA[loopIndex].posY - spriteRowA[loopIndex].hitHeight, imageAnchor);
                            g.setClip(0, 0, screenWidth, screenHeight);
                        } else {
                            spriteRowA[loopIndex].state = 0;
                            spriteRowA[loopIndex].posX = -screenWidth;
                        }
                        if (!spriteRowB[loopIndex].finished) {
                            spriteRowB[loopIndex].moveBomb();
                            spriteRowB[loopIndex].speed = 8;
                            g.drawImage(bombImageB, spriteRowB[loopIndex].posX, spriteRowB[loopIndex].posY, imageAnchor);
                            for (loopIndexB = 0; loopIndexB < 40; loopIndexB = loopIndexB + 1) {
                                if (units[loopIndexB].checkHit(spriteRowB[loopIndex].posX, spriteRowB[loopIndex].posY, spriteRowB[loopIndex].hitWidth, spriteRowB[loopIndex].hitHeight, spriteRowB[loopIndex].fieldWidth)) {
                                    if (units[loopIndexB].kind > 2) {
                                        units[loopIndexB].phase = 1;
                                    }
                                    spriteRowB[loopIndex].finished = true;
                                }
                            }
                            if (bossUnit.checkHit(spriteRowB[loopIndex].posX, spriteRowB[loopIndex].posY, spriteRowB[loopIndex].hitWidth, spriteRowB[loopIndex].hitHeight, spriteRowB[loopIndex].fieldHeight)) {
                                spriteRowB[loopIndex].finished = true;
                            }
                        } else if (spriteRowB[loopIndex].frameIndex < 7 && spriteRowB[loopIndex].posY > 9) {
                            smallBlastSprite.drawAnchored(g, spriteRowB[loopIndex].frameIndex++, spriteRowB[loopIndex].posX, spriteRowB[loopIndex].posY, imageAnchor);
                            explosionSprite.drawAnchored(g, frameTick % 5, spriteRowB[loopIndex].posX, spriteRowB[loopIndex].posY - spriteRowB[loopIndex].hitHeight / 2, imageAnchor);
                            debrisSprite.drawAnchored(g, frameTick % 3, spriteRowB[loopIndex].posX, spriteRowB[loopIndex].posY - spriteRowB[loopIndex].hitHeight, imageAnchor);
                            g.setClip(0, 0, screenWidth, screenHeight);
                        } else {
                            spriteRowB[loopIndex].state = 0;
                            spriteRowB[loopIndex].posX = -screenWidth;
                        }
                        allDone &= spriteRowB[loopIndex].finished;
                    }
                    if (allDone) {
                        roundActive = false;
                    }
                    break;
                case 3:
                    // 时间停止
                    specialTimer = specialTimer - 1;
                    frameTick = frameTick - 1;
                    if (frameTick >= phaseEnd - 160 && phaseTimer <= 1 && phaseTimer < -1 && phaseTimer == -41) {
                        phaseTimer = -39;
                    }
                    for (loopIndex = 0; loopIndex < 32; loopIndex = loopIndex + 1) {
                        enemyBullets[loopIndex].state = 0;
                        enemyBullets[loopIndex].posX = -10;
                    }
                    for (loopIndex = 0; loopIndex < 40; loopIndex = loopIndex + 1) {
                        if (specialTimer > 0) {
                            units[loopIndex].paused = true;
                            bossUnit.paused = true;
                        } else {
                            bossUnit.paused = false;
                            units[loopIndex].paused = false;
                        }
                    }
                    for (loopIndex = 0; loopIndex < 100; loopIndex = loopIndex + 1) {
                        shotsA[loopIndex].posX = -20;
                        shotsB[loopIndex].posX = -20;
                        shotsC[loopIndex].posX = -20;
                        shotsA[loopIndex].state = 0;
                        shotsB[loopIndex].state = 0;
                        shotsC[loopIndex].state = 0;
                    }
                    if (specialTimer <= 0) {
                        specialTimer = 150;
                        timeFrozen = false;
                        roundActive = false;
                    }
                    break;
                default:
                    break;
            }
        }
        // 玩家阵亡
        if (player.health <= 0 && frameTick > 100) {
            snapX = player.posX;
            snapY = player.posY;
            if (heroIndex == 3 && roundActive) {
                specialTimer = 1;
            }
            resetStage();
            if (deathCount < 4) {
                deathCount++;
            }
            controlEnabled = false;
            for (loopIndex = 0; loopIndex < poolSize; loopIndex = loopIndex + 1) {
                // Player shots are parked 300 px above the screen.
                playerShots[loopIndex].shotY = -300;
                playerShots[loopIndex].shotX = 0;
                playerShots[loopIndex].leftShotX = 0;
                playerShots[loopIndex].rightShotX = 0;
            }
            powerLevel = 1;
            bombStock = 3;
            entryTimer = 90;
            invincibleTimer = 120;
            lives = lives - 1;
            if (lives <= 0) {
                if (overImage == null) {
                    try {
                        overImage = Image.createImage("/res/over.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (gameOverImage == null) {
                    try {
                        gameOverImage = Image.createImage("/res/gameover.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                gameState = 3;
                splashTimer = 208;
            }
            player.health = 15;
            deathTick = frameTick;
            // deathCount indexes the 5-entry drop arrays: the first death writes index 1, and from
            // the fourth death on index 4 is reused.
            deathDropTicks[deathCount] = frameTick + 3;
        }
    }

    public void drawPlayerShots(Graphics g) {
        if (paintTick % 2 == 0 && shotCursor < poolSize) {
            playerShots[shotCursor].launch(heroIndex, player.posX, player.posY - 10, 6);
            shotCursor = shotCursor + 1;
            if (shotCursor >= poolSize) {
                shotCursor = 0;
            }
        }
        for (loopIndex = 0; loopIndex < poolSize; loopIndex = loopIndex + 1) {
            playerShots[loopIndex].updateLaunch();
            g.setClip(0, 0, screenWidth, screenHeight);
            switch (heroIndex) {
                case 1:
                    bombImageB = null;
                    bombImageC = null;
                    if (bombImageA == null) {
                        try {
                            bombImageA = Image.createImage("/res/bomba.png");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (powerLevel == 1) {
                        bulletIcon.drawAnchored(g, 0, playerShots[loopIndex].shotX, playerShots[loopIndex].shotY, imageAnchor);
                    }
                    if (powerLevel == 2) {
                        bulletIcon.drawAnchored(g, 0, playerShots[loopIndex].shotX - 2, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 0, playerShots[loopIndex].shotX + 2, playerShots[loopIndex].shotY, imageAnchor);
                    }
                    if (powerLevel == 3) {
                        bulletIcon.drawAnchored(g, 0, playerShots[loopIndex].shotX - 4, playerShots[loopIndex].shotY + 9, imageAnchor);
                        bulletIcon.drawAnchored(g, 0, playerShots[loopIndex].shotX, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 0, playerShots[loopIndex].shotX + 4, playerShots[loopIndex].shotY + 9, imageAnchor);
                    }
                    if (powerLevel == 4) {
                        bulletIcon.drawAnchored(g, 0, playerShots[loopIndex].shotX - 2, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 0, playerShots[loopIndex].shotX + 2, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 0, playerShots[loopIndex].shotX - 5, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 0, playerShots[loopIndex].shotX + 5, playerShots[loopIndex].shotY, imageAnchor);
                    }
                    break;
                case 2:
                    bombImageA = null;
                    bombImageC = null;
                    if (bombImageB == null) {
                        try {
                            bombImageB = Image.createImage("/res/bombb.png");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (powerLevel == 1) {
                        bulletIcon.drawAnchored(g, 1, playerShots[loopIndex].shotX, playerShots[loopIndex].shotY, imageAnchor);
                    }
                    if (powerLevel == 2) {
                        // At hero 2 power 2 and up, the side shots are drawn at leftShotX and
                        // rightShotX, and drawUnitHits moves each one off-screen separately when it
                        // hits.
                        bulletIcon.drawAnchored(g, 1, playerShots[loopIndex].leftShotX, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 1, playerShots[loopIndex].rightShotX, playerShots[loopIndex].shotY, imageAnchor);
                    }
                    if (powerLevel == 3) {
                        bulletIcon.drawAnchored(g, 1, playerShots[loopIndex].shotX, playerShots[loopIndex].shotY - 3, imageAnchor);
                        bulletIcon.drawAnchored(g, 1, playerShots[loopIndex].leftShotX - 1, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 1, playerShots[loopIndex].rightShotX + 1, playerShots[loopIndex].shotY, imageAnchor);
                    }
                    if (powerLevel == 4) {
                        bulletIcon.drawAnchored(g, 1, playerShots[loopIndex].shotX - 1, playerShots[loopIndex].shotY - 3, imageAnchor);
                        bulletIcon.drawAnchored(g, 1, playerShots[loopIndex].shotX + 1, playerShots[loopIndex].shotY - 3, imageAnchor);
                        bulletIcon.drawAnchored(g, 1, playerShots[loopIndex].leftShotX - 1, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 1, playerShots[loopIndex].rightShotX + 1, playerShots[loopIndex].shotY, imageAnchor);
                    }
                    break;
                case 3:
                    bombImageA = null;
                    bombImageB = null;
                    if (bombImageC == null) {
                        try {
                            bombImageC = Image.createImage("/res/bombc.png");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (powerLevel == 1) {
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX, playerShots[loopIndex].shotY, imageAnchor);
                    }
                    if (powerLevel == 2) {
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX - 6, playerShots[loopIndex].shotY + 9, imageAnchor);
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX + 6, playerShots[loopIndex].shotY + 9, imageAnchor);
                    }
                    if (powerLevel == 3) {
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX - 2, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX + 2, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX - 5, playerShots[loopIndex].shotY + 7, imageAnchor);
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX + 5, playerShots[loopIndex].shotY + 7, imageAnchor);
                    }
                    if (powerLevel == 4) {
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX - 2, playerShots[loopIndex].shotY + 5, imageAnchor);
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX + 2, playerShots[loopIndex].shotY + 5, imageAnchor);
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX, playerShots[loopIndex].shotY, imageAnchor);
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX + 5, playerShots[loopIndex].shotY + 9, imageAnchor);
                        bulletIcon.drawAnchored(g, 2, playerShots[loopIndex].shotX - 5, playerShots[loopIndex].shotY + 9, imageAnchor);
                    }
                    break;
                default:
                    break;
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        if (powerLevel >= 1) {
            switch (powerLevel) {
                case 2:
                    if (bombBullet.lifetime <= 0) {
                        bombBullet.launchBomb(player.posX, player.posX, player.posY, heroIndex);
                    }
                    break;
                case 3:
                    if (sideBombR.lifetime <= 0 && sideBombL.lifetime <= 0) {
                        sideBombL.frameIndex = randomInt(2) - 1;
                        sideBombR.frameIndex = sideBombL.frameIndex;
                        sideBombL.launchBomb(player.posX, player.posX - 10, player.posY, heroIndex);
                        sideBombR.launchBomb(player.posX, player.posX + 10, player.posY, heroIndex);
                    }
                    break;
                case 4:
                    if (bombBullet.lifetime <= 0 && sideBombR.lifetime <= 0 && sideBombL.lifetime <= 0) {
                        sideBombL.frameIndex = randomInt(2) - 1;
                        sideBombR.frameIndex = sideBombL.frameIndex;
                        bombBullet.launchBomb(player.posX, player.posX, player.posY, heroIndex);
                        sideBombL.launchBomb(player.posX, player.posX - 10, player.posY, heroIndex);
                        sideBombR.launchBomb(player.posX, player.posX + 10, player.posY, heroIndex);
                    }
                    break;
                default:
                    break;
            }
        }
        switch (heroIndex) {
            case 1:
                bombImage = bombImageA;
                break;
            case 2:
                bombImage = bombImageB;
                break;
            case 3:
                bombImage = bombImageC;
                break;
            default:
                break;
        }
        switch (powerLevel) {
            case 1:
                break;
            default:
                sideBombL.moveBomb();
                sideBombR.moveBomb();
                if (sideBombL.finished && sideBombL.state != 4) {
                    if (sideBombL.frameIndex < 7 && sideBombL.posY > 9) {
                        if (sideBombL.state == 6 && sideBombL.frameIndex < 5) {
                            explosionSprite.drawAnchored(g, sideBombL.frameIndex++, sideBombL.posX, sideBombL.posY, imageAnchor);
                        } else {
                            smallBlastSprite.drawAnchored(g, sideBombL.frameIndex++, sideBombL.posX, sideBombL.posY, imageAnchor);
                        }
                    }
                } else {
                    g.drawImage(bombImage, sideBombL.posX, sideBombL.posY, imageAnchor);
                }
                if (sideBombR.finished && sideBombR.state != 4) {
                    if (sideBombR.frameIndex < 7 && sideBombR.posY > 9) {
                        if (sideBombR.state == 6 && sideBombR.frameIndex < 5) {
                            explosionSprite.drawAnchored(g, sideBombR.frameIndex++, sideBombR.posX, sideBombR.posY, imageAnchor);
                        } else {
                            smallBlastSprite.drawAnchored(g, sideBombR.frameIndex++, sideBombR.posX, sideBombR.posY, imageAnchor);
                        }
                    }
                } else {
                    g.drawImage(bombImage, sideBombR.posX, sideBombR.posY, imageAnchor);
                }
                if (powerLevel == 3) {
                    break;
                }
            case 2:
                bombBullet.moveBomb();
                if (bombBullet.finished && bombBullet.state != 4) {
                    if (bombBullet.frameIndex < 7 && bombBullet.posY > 9) {
                        if (bombBullet.state == 6 && bombBullet.frameIndex < 5) {
                            explosionSprite.drawAnchored(g, bombBullet.frameIndex++, bombBullet.posX, bombBullet.posY, imageAnchor);
                        } else {
                            smallBlastSprite.drawAnchored(g, bombBullet.frameIndex++, bombBullet.posX, bombBullet.posY, imageAnchor);
                        }
                    }
                } else {
                    g.drawImage(bombImage, bombBullet.posX, bombBullet.posY, imageAnchor);
                }
                break;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public void clampPlayer() {
        stepSize = 3;
        switch (heroIndex) {
            case 1:
                stepSize = 4;
                break;
            case 2:
                stepSize = 3;
                break;
            case 3:
                stepSize = 3;
                break;
            default:
                break;
        }
        if (moveLeft) {
            player.posX = player.posX - stepSize;
        }
        if (moveRight) {
            player.posX = player.posX + stepSize;
        }
        if (moveUp) {
            player.posY = player.posY - stepSize;
        }
        if (moveDown) {
            player.posY = player.posY + stepSize;
        }
        if (player.posX <= margin / 3) {
            player.posX = margin / 3;
        }
        if (player.posX >= screenWidth - margin / 3 && arrived) {
            player.posX = screenWidth - margin / 3;
        }
        if (player.posY <= margin / 3 * 4) {
            player.posY = margin / 3 * 4;
        }
        if (player.posY >= screenHeight - margin / 3 * 4 && arrived) {
            player.posY = screenHeight - margin / 3 * 4;
        }
    }

    public void drawSplash(Graphics g) {
        if (splashImage == null) {
            try {
                splashImage = Image.createImage("/res/splash.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        g.drawImage(splashImage, screenWidth / 2, screenHeight / 2, imageAnchor);
        titleCountdown = screenHeight / 13 * 2;
    }

    public boolean toggleBlink(int period) {
        blinkCount++;
        if (blinkCount >= period) {
            blinkState = !blinkState;
            blinkCount = 0;
        }
        return blinkState;
    }

    public void drawScrolling(Graphics g) {
        if (heroIndex == 3 && specialTimer < 150 && frameTick > 50) {
            scrollOffset = scroller.advance(scrollOffset, 0, scrollGap, this.scrollEnabled);
        } else {
            scrollOffset = scroller.advance(scrollOffset, scrollSpeed, scrollGap, this.scrollEnabled);
        }
        scrollY = scroller.difference;
        for (int i = 0; i < screenHeight / scrollGap + 1; i++) {
            switch (stage) {
                case 1:
                    g.drawImage(mapImage1, screenWidth / 2, scrollY + scrollGap * i, topAnchor);
                    break;
                case 2:
                    g.drawImage(mapImage2, screenWidth / 2, scrollY + scrollGap * i, topAnchor);
                    break;
                default:
                    break;
            }
        }
    }

    public void drawExtra(Graphics g) {
    }

    public void drawPlayingFrame(Graphics g) {
        drawScrolling(g);
        drawLevel(g);
        drawPlayer(g);
        if (showExtra) {
            drawExtra(g);
        }
        drawHud(g);
        if (splashTimer > -192) {
            drawScreenFade(g, splashTimer);
            splashTimer -= 8;
        }
        // boss二阶段闪白
        if (phaseTimer >= -345 && phaseTimer <= -340 && bossEnraged) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        if (frameTick > 126 * tickScale && stage == 1 || frameTick > 198 * tickScale && stage == 2) {
            drawBossBlood(g);
        }
    }

    public void drawGameOver(Graphics g) {
        if (overImage == null) {
            try {
                overImage = Image.createImage("/res/over.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(gameOverImage, 0, screenHeight / 2, leftAnchor);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xFFFFFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        if (overScroll < screenHeight + 150) {
            g.drawString("敌人的", 111, screenHeight - overScroll, textAnchor);
            g.drawString("火力", 111, screenHeight - overScroll + 20, textAnchor);
            g.drawString("比我们预想的要强。", 111, screenHeight - overScroll + 40, textAnchor);
            g.drawString("对你来说，", 111, screenHeight - overScroll + 60, textAnchor);
            g.drawString("还有", 111, screenHeight - overScroll + 80, textAnchor);
            g.drawString("很长的战斗要继续。", 111, screenHeight - overScroll + 100, textAnchor);
            g.drawString("因此，", 111, screenHeight - overScroll + 120, textAnchor);
            g.drawString("继续向前吧！", 111, screenHeight - overScroll + 140, textAnchor);
        }
        if (overScroll < screenHeight + 166) {
            g.drawImage(overImage, 143, screenHeight - overScroll + 250, topAnchor);
        } else {
            g.drawImage(overImage, 143, 84, topAnchor);
        }
        g.setColor(0);
        g.fillRect(110, 0, 66, 20);
        g.fillRect(110, 188, 66, 20);
        if (splashTimer > -192) {
            drawScreenFade(g, splashTimer);
            splashTimer -= 8;
        } else {
            overScroll += 4;
        }
    }

    public void drawWin(Graphics g) {
        try {
            if (finishImage == null) {
                finishImage = Image.createImage("/res/finish.png");
            }
            if (endImage == null) {
                endImage = Image.createImage("/res/end.png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(finishImage, 0, screenHeight / 2, leftAnchor);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xFFFFFF);
        if (overScroll < screenHeight + 150) {
            g.drawString("你战斗", 111, screenHeight - overScroll, textAnchor);
            g.drawString("的非常", 111, screenHeight - overScroll + 20, textAnchor);
            g.drawString("漂亮，", 111, screenHeight - overScroll + 40, textAnchor);
            g.drawString("我们获胜了.", 111, screenHeight - overScroll + 60, textAnchor);
            g.drawString("你是", 111, screenHeight - overScroll + 80, textAnchor);
            g.drawString("这个时代", 111, screenHeight - overScroll + 100, textAnchor);
            g.drawString("的英雄!", 111, screenHeight - overScroll + 120, textAnchor);
            g.drawString("谢谢", 111, screenHeight - overScroll + 140, textAnchor);
            g.drawString("你 ！", 111, screenHeight - overScroll + 160, textAnchor);
        }
        if (overScroll < screenHeight + 166) {
            g.drawImage(endImage, 143, screenHeight - overScroll + 250, topAnchor);
        } else {
            g.drawImage(endImage, 143, 84, topAnchor);
        }
        g.setColor(0);
        g.fillRect(110, 0, 66, 20);
        g.fillRect(110, 188, 66, 20);
        if (splashTimer > -192) {
            drawScreenFade(g, splashTimer);
            splashTimer -= 8;
        } else {
            overScroll += 4;
        }
    }

    public void drawSelect(Graphics g) {
        if (selectInit) {
            try {
                loadedImage = Image.createImage("/res/select.png");
                selectMark = TileSheet.create(loadedImage, 0, 0, 28, 7, 7, 7);
                loadedImage = null;
                loadedImage = Image.createImage("/res/hero.png");
                heroImage = TileSheet.create(loadedImage, 0, 0, 129, 51, 43, 51);
                loadedImage = null;
                loadedImage = Image.createImage("/res/heros.png");
                heroSelectImage = TileSheet.create(loadedImage, 0, 0, 129, 51, 43, 51);
                loadedImage = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.gc();
            if (selectBg == null) {
                try {
                    selectBg = Image.createImage("/res/selectbg.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            selectInit = false;
        }
        g.drawImage(selectBg, screenWidth / 2, screenHeight / 2, imageAnchor);
        planeAAnim.drawAnchored(g, 1, screenWidth / 4, 193, imageAnchor);
        planeBAnim.drawAnchored(g, 1, screenWidth / 2, 193, imageAnchor);
        planeCAnim.drawAnchored(g, 1, screenWidth * 3 / 4, 193, imageAnchor);
        selectMark.drawAnchored(g, 0, screenWidth * heroIndex / 4 - 9 - frameTick % 2, 183 - frameTick % 2, imageAnchor);
        selectMark.drawAnchored(g, 1, screenWidth * heroIndex / 4 + 9 + frameTick % 2, 183 - frameTick % 2, imageAnchor);
        selectMark.drawAnchored(g, 2, screenWidth * heroIndex / 4 - 9 - frameTick % 2, 203 + frameTick % 2, imageAnchor);
        selectMark.drawAnchored(g, 3, screenWidth * heroIndex / 4 + 9 + frameTick % 2, 203 + frameTick % 2, imageAnchor);
        heroImage.drawAnchored(g, 0, screenWidth / 5, screenHeight / 3, imageAnchor);
        heroImage.drawAnchored(g, 1, screenWidth / 2, screenHeight / 3, imageAnchor);
        heroImage.drawAnchored(g, 2, screenWidth * 4 / 5, screenHeight / 3, imageAnchor);
        switch (heroIndex) { // 点亮所选英雄
            case 1:
                heroSelectImage.drawAnchored(g, 0, screenWidth / 5, screenHeight / 3, imageAnchor);
                break;
            case 2:
                heroSelectImage.drawAnchored(g, 1, screenWidth / 2, screenHeight / 3, imageAnchor);
                break;
            case 3:
                heroSelectImage.drawAnchored(g, 2, screenWidth * 4 / 5, screenHeight / 3, imageAnchor);
                break;
            default:
                break;
        }
        titleCountdown -= 4;
        if (titleCountdown > 0) {
            drawBlackBars(g, titleCountdown / 2);
        }
    }

    public void drawTitle(Graphics g) {
        if (titleImage == null) {
            try {
                titleImage = Image.createImage("/res/jallanix.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setClip(0, 0, screenWidth, screenHeight);
        repaint();
        boolean blink = toggleBlink(3);
        if (lastBlink != blink) {
            lastBlink = blink;
            stripeOffset += 4;
        }
        if (stripeOffset > 46) {
            stripeOffset = 0;
        }
        for (loopIndex = 0; loopIndex < 2; loopIndex = loopIndex + 1) {
            g.drawImage(titleImage, 61 - loopIndex * 46 - stripeOffset, -23 + loopIndex * 46 + stripeOffset, imageAnchor);
            g.drawImage(titleImage, 199 - loopIndex * 46 - stripeOffset, 161 + loopIndex * 46 + stripeOffset, imageAnchor);
        }
        for (loopIndex = 0; loopIndex < 3; loopIndex = loopIndex + 1) {
            g.drawImage(titleImage, 107 - loopIndex * 46 - stripeOffset, -23 + loopIndex * 46 + stripeOffset, imageAnchor);
            g.drawImage(titleImage, 199 - loopIndex * 46 - stripeOffset, 115 + loopIndex * 46 + stripeOffset, imageAnchor);
        }
        for (loopIndex = 0; loopIndex < 4; loopIndex = loopIndex + 1) {
            g.drawImage(titleImage, 153 - loopIndex * 46 - stripeOffset, -23 + loopIndex * 46 + stripeOffset, imageAnchor);
            g.drawImage(titleImage, 199 - loopIndex * 46 - stripeOffset, 69 + loopIndex * 46 + stripeOffset, imageAnchor);
        }
        for (loopIndex = 0; loopIndex < 5; loopIndex = loopIndex + 1) {
            g.drawImage(titleImage, 199 - loopIndex * 46 - stripeOffset, -23 + loopIndex * 46 + stripeOffset, imageAnchor);
            g.drawImage(titleImage, 199 - loopIndex * 46 - stripeOffset, 23 + loopIndex * 46 + stripeOffset, imageAnchor);
        }
        splashTimer = 208;
        titleCountdown -= 4;
        if (titleCountdown > 0) {
            drawBlackBars(g, titleCountdown-- / 2);
        } else {
            overScroll += 4;
            if (stage == 1) {
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(0x00FF00);
                if (overScroll < screenHeight / 4) {
                    g.drawString("第一关", screenWidth / 2, overScroll, topAnchor);
                } else {
                    g.drawString("第一关", screenWidth / 2, screenHeight / 4, topAnchor);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(0x00FFFF);
                    if (overScroll < screenHeight / 4 + screenWidth) {
                        g.drawString("我们实验室的阿尔卑斯", overScroll - screenHeight / 4 - screenWidth + 8, screenHeight / 3, textAnchor);
                        g.drawString("遭遇敌人袭击!", overScroll - screenHeight / 4 - screenWidth + 8, screenHeight / 3 + 20, textAnchor);
                        g.drawString("摧毁所有的秘密档案，", overScroll - screenHeight / 4 - screenWidth + 8, screenHeight / 3 + 40, textAnchor);
                        g.drawString("消灭一切敌人吧!", overScroll - screenHeight / 4 - screenWidth + 8, screenHeight / 3 + 60, textAnchor);
                    } else {
                        g.drawString("我们实验室的阿尔卑斯", 8, screenHeight / 3, textAnchor);
                        g.drawString("遭遇敌人袭击!", 8, screenHeight / 3 + 20, textAnchor);
                        g.drawString("摧毁所有的秘密档案，", 8, screenHeight / 3 + 40, textAnchor);
                        g.drawString("消灭一切敌人吧!", 8, screenHeight / 3 + 60, textAnchor);
                    }
                }
            } else {
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setColor(0x00FF00);
                if (overScroll < screenHeight / 4) {
                    g.drawString("第2关", screenWidth / 2, overScroll, topAnchor);
                } else {
                    g.drawString("第2关", screenWidth / 2, screenHeight / 4, topAnchor);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.setColor(0x00FFFF);
                    if (overScroll < screenHeight / 4 + screenWidth) {
                        g.drawString("发现敌方战斗机在云中盘旋.", overScroll - screenHeight / 4 - screenWidth + 8, screenHeight / 3, textAnchor);
                        g.drawString("行动!", overScroll - screenHeight / 4 - screenWidth + 8, screenHeight / 3 + 20, textAnchor);
                    } else {
                        g.drawString("发现敌方战斗机在云中盘旋.", 8, screenHeight / 3, textAnchor);
                        g.drawString("行动!", 8, screenHeight / 3 + 20, textAnchor);
                    }
                }
            }
        }
    }

    public void drawHud(Graphics g) {
        if (frameTick == 1) {
            try {
                loadedImage = Image.createImage("/res/number.png");
                numberFont = TileSheet.create(loadedImage, 0, 0, 91, 7, 7, 7);
                loadedImage = null;
                loadedImage = Image.createImage("/res/bomb.png");
                bombIcon = TileSheet.create(loadedImage, 0, 0, 32, 7, 16, 7);
                loadedImage = null;
                loadedImage = Image.createImage("/res/bullets.png");
                bulletIcon = TileSheet.create(loadedImage, 0, 0, 9, 18, 3, 18);
                loadedImage = null;
                if (bloodImage == null) {
                    bloodImage = Image.createImage("/res/blood.png");
                }
                if (lifeIcon == null) {
                    lifeIcon = Image.createImage("/res/lifeleft.png");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int unit = 100000;
        int digit = 0;
        if (this.score >= 999999) {
            this.score = 999999;
        }
        // 每十万分奖一条命
        if (this.score >= 100000 * nextLifeScore) {
            lives++;
            nextLifeScore++;
        }
        int displayScore = this.score;
        g.setClip(0, 0, screenWidth, screenHeight);
        numberFont.drawAnchored(g, 1, screenWidth * 2 / 3, screenHeight / 15, imageAnchor);
        numberFont.drawAnchored(g, 2, screenWidth * 2 / 3 + 7, screenHeight / 15, imageAnchor);
        for (int k = 0; k < 6; k++) {
            displayScore -= 10 * digit * unit;
            digit = (displayScore - displayScore % unit) / unit;
            unit /= 10;
            numberFont.drawAnchored(g, digit + 3, screenWidth * 2 / 3 + 14 + 7 * k, screenHeight / 15, imageAnchor);
        }
        bombIcon.drawAnchored(g, 0, screenWidth / 10, screenHeight - 10, imageAnchor);
        for (int k = 0; k < bombStock; k++) {
            bombIcon.drawAnchored(g, 1, screenWidth / 10 + 16 * (k + 1), screenHeight - 10, imageAnchor);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        repaint();
        g.setColor(0x0080C0);
        if (player.health < 8) {
            g.fillRect(screenWidth / 4 - 24, screenHeight / 15 - 3, 23 - (7 - player.health) * 3, 9);
        } else {
            g.fillRect(screenWidth / 4 - 24, screenHeight / 15 - 3, 24, 9);
            g.fillRect(screenWidth / 4, screenHeight / 15, 23 - (15 - player.health) * 3, 6);
        }
        g.drawImage(bloodImage, screenWidth / 4, screenHeight / 15, imageAnchor);
        numberFont.drawAnchored(g, 0, 7, screenHeight / 15, imageAnchor);
        numberFont.drawAnchored(g, 2, 14, screenHeight / 15, imageAnchor);
        g.setClip(0, 0, screenWidth, screenHeight);
        repaint();
        for (int k = 0; k < lives; k++) {
            g.drawImage(lifeIcon, screenWidth / 4 + 28 + k * 8, screenHeight / 15, imageAnchor);
        }
    }

    public int randomInt(int bound) {
        int ret = 0;
        while (ret <= 0) {
            ret = random.nextInt() % (bound + 1);
        }
        return ret;
    }

    public void paint(Graphics g) {
        try {
            frameTick++;
            paintTick++;
            textAnchor = Graphics.LEFT | Graphics.TOP;
            imageAnchor = Graphics.HCENTER | Graphics.VCENTER;
            topAnchor = Graphics.HCENTER | Graphics.TOP;
            leftAnchor = Graphics.LEFT | Graphics.VCENTER;
            switch (gameState) {
                case -888:
                case -444:
                    g.setColor(0xFFFFFF);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    loadingImage = gameState == stateCmcc ? Image.createImage("/res/cmcc.png") : Image.createImage("/res/mbox.png");
                    g.drawImage(loadingImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case -2:
                    drawSplash(g);
                    break;
                case -1:
                    splashImage = null;
                    drawSelect(g); //游戏人物选择界面
                    break;
                case 0:
                    drawTitle(g);
                    break;
                case 1:
                    drawPlayingFrame(g);
                    overScroll = 0;
                    break;
                case 2:
                    drawWin(g);
                    break;
                case 3:
                    drawGameOver(g);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void keyPressed(int key) {
        int action = getGameAction(key);
        switch (gameState) {
            case -2:
                gameState = -1;
                heroIndex = 1;
                break;
            case -1:
                if (action == LEFT) {
                    heroIndex--;
                    if (heroIndex < 1) {
                        heroIndex = 3;
                    }
                } else if (action == RIGHT) {
                    heroIndex++;
                    if (heroIndex > 3) {
                        heroIndex = 1;
                    }
                }
                if (action == FIRE) {
                    gameState = 0;
                    titleCountdown = screenHeight / 13 * 2;
                    playerShots = new Projectile[poolSize];
                    bombBullet = new Projectile();
                    sideBombL = new Projectile();
                    sideBombR = new Projectile();
                    selectBg = null;
                }
                break;
            case 0:
                if (action == FIRE) {
                    gameState = 1;
                    for (loopIndex = 0; loopIndex < poolSize; loopIndex = loopIndex + 1) {
                        playerShots[loopIndex] = new Projectile();
                        playerShots[loopIndex].shotY = -300;
                        playerShots[loopIndex].shotX = 0;
                        playerShots[loopIndex].leftShotX = 0;
                        playerShots[loopIndex].rightShotX = 0;
                    }
                    bombBullet.posY = -50;
                    sideBombL.posY = -50;
                    sideBombR.posY = -50;
                    frameTick = 0;
                    paintTick = 0;
                    if (stage == 2) {
                        boss1bSprite = null;
                        System.gc();
                    } else if (stage == 3) {
                        boss2Image = null;
                        System.gc();
                    }
                    startLevel();
                    resetStage();
                }
                break;
            case 1:
                if (player.posX >= 5 && player.posX <= screenWidth - 5) {
                    if (action == LEFT) { //左
                        player.phase = 0;
                        moveLeft = true;
                    }
                    if (action == RIGHT) { //右
                        player.phase = 2;
                        moveRight = true;
                    }
                }
                if (player.posY >= 20 && player.posY <= screenHeight - 20) {
                    if (action == UP) { //上
                        moveUp = true;
                    }
                    if (action == DOWN) { //下
                        moveDown = true;
                    }
                }
                if (action == FIRE && bombStock > 0 && !invincible && (heroIndex == 1 && bombReady || heroIndex == 2 || heroIndex == 3)) {
                    launchPending = true;
                    bombStock--;
                    bombReady = false;
                }
                if (key != -6 && key != -7) {
                    break;
                }
                menuOpen = true;
                menu.show();
                break;
            case 2:
                if (score > scoreTable.getLowestScore()) {
                    Display.getDisplay(MIDlet_Main.instance).setCurrent(MIDlet_Main.nameForm);
                    break;
                }
                menuOpen = true;
                menu.show();
                break;
            case 3:
                if (score > scoreTable.getLowestScore()) {
                    Display.getDisplay(MIDlet_Main.instance).setCurrent(MIDlet_Main.nameForm);
                    break;
                }
                menuOpen = true;
                menu.show();
                break;
            default:
                break;
        }
        // In any state, key 9 sets bombs and lives to 5, and raises powerLevel to 4.
        if (key == KEY_NUM9) {
            bombStock = 5;
            lives = 5;
            if (powerLevel < 4) {
                powerLevel = 4;
            }
        }
        repaint();
    }

    public void keyReleased(int key) {
        int action = getGameAction(key);
        if (gameState == 1) {
            if (action == UP) {
                moveUp = false;
            }
            if (action == DOWN) {
                moveDown = false;
            }
            if (action == LEFT) {
                player.phase = 1;
                moveLeft = false;
            }
            if (action == RIGHT) {
                player.phase = 1;
                moveRight = false;
            }
        }
    }

    public void onMenuAction(int targetMenu, String result) {
        switch (targetMenu) {
            case -1:
                menuOpen = false;
                break;
            case 0:
                menu.back();
                repaint();
                break;
            case 1:
                menu.back();
                restartGame();
                break;
            case 2:
                soundOn = !soundOn;
                menu.setItem(2, soundOn ? "声音：开" : "声音：关");
                menu.repaint();
                break;
            case 3:
                menu.showText("高分榜", buildScoreText());
                break;
            case 4:
                menu.showText("帮助", "↑或 2：向上飞行_  ↓或 8：向下飞行_  ←或 4：向左飞行_  →或 6：向右飞行_  5 键：进行攻击");
                break;
            case 5:
                menu.showText("关于", "本游戏为 晨风 汉化__精彩尽在_www.mobilegames.example");
                break;
            case 6:
                MIDlet_Main.exitApp();
                break;
            default:
                break;
        }
    }

    public void restartGame() {
        splashImage = null;
        loadImages();
        initState();
        menu.setItem(2, "声音：开");
        resetStage();
        startLevel();
        gameState = -1;
        stage = 1;
        moveUp = false;
        moveDown = false;
        moveLeft = false;
        moveRight = false;
        bossWaveTick = -100;
        deathCount = 0;
        specialTimer = 151;
        repaint();
        serviceRepaints();
        for (loopIndex = 0; loopIndex < 5; loopIndex++) {
            reviveDropTicks[loopIndex] = -1;
            deathDropTicks[loopIndex] = -1;
            blastFrames[loopIndex] = loopIndex + 1;
        }
    }

    private String buildScoreText() {
        String ret = "";
        scoreTable.formatLines();
        for (int i = 0; i < 5; i++) {
            if (i != 0) {
                ret += "_";
            }
            ret += (i + 1) + "： " + scoreTable.names[i] + "  " + scoreTable.scores[i];
        }
        return ret;
    }

    public void run() {
        while (Thread.currentThread() == gameThread) {
            try {
                while (menuOpen) {
                    Thread.sleep(100L);
                }
                repaint();
                serviceRepaints();
                switch (gameState) {
                    case -888:
                        Thread.sleep(2500L);
                        gameState = stateMbox;
                        break;
                    case -444:
                        gameState = -2;
                        loadingImage = null;
                        System.gc();
                        Thread.sleep(2500L);
                        break;
                    default:
                        break;
                }
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startThread() {
        if (gameThread == null) {
            gameThread = new Thread(this);
        }
        gameThread.start();
    }

    protected void showNotify() {
        if (gameThread == null) {
            startThread();
        }
    }

    public void loadEnemySprite(int index) {
        try {
            switch (index) {
                case 2:
                    if (enemySheet2 == null) {
                        loadedImage = Image.createImage("/res/eb.png");
                        enemySheet2 = TileSheet.create(loadedImage, 0, 0, 98, 22, 14, 22);
                    }
                    break;
                case 3:
                    if (enemySheet3 == null) {
                        loadedImage = Image.createImage("/res/ec.png");
                        enemySheet3 = TileSheet.create(loadedImage, 0, 0, 50, 17, 25, 17);
                    }
                    break;
                case 4:
                    if (enemySheet4 == null) {
                        loadedImage = Image.createImage("/res/ed.png");
                        enemySheet4 = TileSheet.create(loadedImage, 0, 0, 62, 24, 31, 24);
                    }
                    break;
                case 5:
                    if (enemySheet5 == null) {
                        loadedImage = Image.createImage("/res/ee.png");
                        enemySheet5 = TileSheet.create(loadedImage, 0, 0, 76, 36, 38, 36);
                    }
                    break;
                case 6:
                    if (enemySheet6 == null) {
                        loadedImage = Image.createImage("/res/ef.png");
                        enemySheet6 = TileSheet.create(loadedImage, 0, 0, 72, 43, 36, 43);
                    }
                    break;
                case 7:
                    if (enemySheet7 == null) {
                        loadedImage = Image.createImage("/res/eg.png");
                        enemySheet7 = TileSheet.create(loadedImage, 0, 0, 168, 33, 84, 33);
                    }
                    break;
                case 8:
                    if (enemySheet8 == null) {
                        loadedImage = Image.createImage("/res/eh.png");
                        enemySheet8 = TileSheet.create(loadedImage, 0, 0, 188, 42, 94, 42);
                    }
                    break;
                case 9:
                    if (engineSheet == null) {
                        loadedImage = Image.createImage("/res/efj.png");
                        engineSheet = TileSheet.create(loadedImage, 0, 0, 52, 25, 26, 25);
                    }
                    break;
                default:
                    if (enemySheet1 == null) {
                        loadedImage = Image.createImage("/res/ea.png");
                        enemySheet1 = TileSheet.create(loadedImage, 0, 0, 54, 26, 18, 26);
                    }
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadedImage = null;
        System.gc();
    }

    public void drawUnitHits(Graphics g, Enemy enemy, Projectile shot, int power, boolean withBombs) {
        hits: {
            if (enemy.posX > -enemy.widthSize / 2 + 2 && enemy.posX < screenWidth + enemy.widthSize / 2 - 2 && enemy.posY > -enemy.heightSize / 2 + 2
                    && enemy.posY < screenHeight + enemy.heightSize / 2 - 2 && enemy.kind != 0) {
                if (heroIndex == 2) {
                    effectLevel = powerLevel - 2;
                    if (effectLevel == -1) {
                        effectLevel = 1;
                    }
                } else {
                    effectLevel = powerLevel;
                }
                if (enemy.checkHit(shot.shotX, shot.shotY, 3 * effectLevel, 18, power * effectLevel) && enemy.kind > 2) {
                    if (enemy.kind >= 6) {
                        for (loopIndexC = 0; loopIndexC < powerLevel; loopIndexC = loopIndexC + 1) {
                            explosionSprite.drawAnchored(g, frameTick % 5, shot.shotX - powerLevel + loopIndexC * 2, shot.shotY - 9, imageAnchor);
                            debrisSprite.drawAnchored(g, frameTick % 3, shot.shotX - powerLevel + loopIndexC * 2, shot.shotY - 22, imageAnchor);
                            g.setClip(0, 0, screenWidth, screenHeight);
                        }
                    }
                    // The shot's y moves above the screen so it stops hitting.
                    shot.shotY = -10;
                }
                if (heroIndex == 2 && powerLevel != 1) {
                    if (enemy.checkHit(shot.leftShotX, shot.shotY, 3, 18, 10)) {
                        if (enemy.kind > 2 && enemy.kind >= 6) {
                            explosionSprite.drawAnchored(g, frameTick % 5, shot.leftShotX, shot.shotY - 11, imageAnchor);
                            debrisSprite.drawAnchored(g, frameTick % 3, shot.leftShotX, shot.shotY - 24, imageAnchor);
                            g.setClip(0, 0, screenWidth, screenHeight);
                        }
                        shot.leftShotX = -10;
                    }
                    if (enemy.checkHit(shot.rightShotX, shot.shotY, 3, 18, 10)) {
                        if (enemy.kind > 2 && enemy.kind >= 6) {
                            explosionSprite.drawAnchored(g, frameTick % 5, shot.rightShotX, shot.shotY - 11, imageAnchor);
                            debrisSprite.drawAnchored(g, frameTick % 3, shot.rightShotX, shot.shotY - 24, imageAnchor);
                            g.setClip(0, 0, screenWidth, screenHeight);
                        }
                        shot.rightShotX = screenWidth + 10;
                    }
                }
                if (withBombs) {
                    switch (powerLevel) {
                        case 1:
                            break hits;
                        case 2:
                            break;
                        default:
                            if (!sideBombL.finished || sideBombL.state == 4) {
                                if (enemy.checkHit(sideBombL.posX, sideBombL.posY, sideBombL.hitWidth, sideBombL.hitHeight, sideBombL.fieldWidth)) {
                                    if (enemy.kind > 2 && enemy.kind >= 6 && bombBullet.state != 4) {
                                        explosionSprite.drawAnchored(g, frameTick % 5, sideBombL.posX, sideBombL.posY - sideBombL.hitHeight / 2, imageAnchor);
                                        debrisSprite.drawAnchored(g, frameTick % 3, sideBombL.posX, sideBombL.posY - sideBombL.hitHeight, imageAnchor);
                                        g.setClip(0, 0, screenWidth, screenHeight);
                                    }
                                    sideBombL.finished = true;
                                    if (sideBombL.state == 4) {
                                        sideBombL.speed = 2;
                                    }
                                } else if (sideBombL.state == 4) {
                                    sideBombL.speed = 4;
                                    sideBombL.finished = false;
                                }
                            }
                            if (!sideBombR.finished || sideBombR.state == 4) {
                                if (enemy.checkHit(sideBombR.posX, sideBombR.posY, sideBombR.hitWidth, sideBombR.hitHeight, sideBombR.fieldWidth)) {
                                    if (enemy.kind > 2 && enemy.kind >= 6 && bombBullet.state != 4) {
                                        explosionSprite.drawAnchored(g, frameTick % 5, sideBombR.posX, sideBombR.posY - sideBombR.hitHeight / 2, imageAnchor);
                                        debrisSprite.drawAnchored(g, frameTick % 3, sideBombR.posX, sideBombR.posY - sideBombR.hitHeight, imageAnchor);
                                        g.setClip(0, 0, screenWidth, screenHeight);
                                    }
                                    sideBombR.finished = true;
                                    if (sideBombR.state == 4) {
                                        sideBombR.speed = 2;
                                    }
                                } else if (sideBombR.state == 4) {
                                    sideBombR.speed = 4;
                                    sideBombR.finished = false;
                                }
                            }
                            if (powerLevel == 3) {
                                break hits;
                            }
                            break;
                    }
                    if (!bombBullet.finished || bombBullet.state == 4) {
                        if (enemy.checkHit(bombBullet.posX, bombBullet.posY, bombBullet.hitWidth, bombBullet.hitHeight, bombBullet.fieldWidth)) {
                            if (enemy.kind > 2 && enemy.kind >= 6 && bombBullet.state != 4) {
                                explosionSprite.drawAnchored(g, frameTick % 5, bombBullet.posX, bombBullet.posY - bombBullet.hitHeight / 2, imageAnchor);
                                debrisSprite.drawAnchored(g, frameTick % 3, bombBullet.posX, bombBullet.posY - bombBullet.hitHeight, imageAnchor);
                                g.setClip(0, 0, screenWidth, screenHeight);
                            }
                            bombBullet.finished = true;
                            if (bombBullet.state == 4) {
                                bombBullet.speed = 2;
                            }
                        } else if (bombBullet.state == 4) {
                            bombBullet.speed = 4;
                            bombBullet.finished = false;
                        }
                    }
                }
            }
        }
        if (enemy.kind > 2 && frameTick % 3 == 0 && enemy.phase != 0) {
            enemy.phase = 0;
        }
    }

    public void loadBulletSprite(int bulletType) {
        try {
            switch (bulletType) {
                case 2:
                    if (enemyBulletImage2 == null) {
                        enemyBulletImage2 = Image.createImage("/res/eb2.png");
                    }
                    break;
                case 3:
                    if (enemyBulletImage3 == null) {
                        enemyBulletImage3 = Image.createImage("/res/eb3.png");
                    }
                    break;
                default:
                    if (enemyBulletImage1 == null) {
                        enemyBulletImage1 = Image.createImage("/res/eb1.png");
                    }
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 按英雄与子弹种类取碰撞半径
    public int hitRadius(int hero, int bulletType) {
        switch (hero * 10 + bulletType) {
            case 11:
                return 4;
            case 12:
                return 7;
            case 13:
                return 10;
            case 21:
                return 5;
            case 22:
                return 8;
            case 23:
                return 12;
            case 31:
                return 3;
            case 32:
                return 6;
            case 33:
                return 8;
            default:
                return 0;
        }
    }

    // 掉落道具：7 为火力，8 为炸弹
    public void updateDropItem(Graphics g, int x, int y, int slot, int itemType, int startTick) {
        if (frameTick == startTick && dropPending) {
            dropItems[slot].initTrajectory(x, y, x - randomInt(screenWidth - x), screenHeight + 1, itemType, 1);
            dropPending = false;
        }
        if (frameTick >= startTick && frameTick < startTick + 60 * tickScale && dropItems[slot].state != 0) {
            if (frameTick > startTick + 40 * tickScale) {
                if (dropItems[slot].posX >= screenWidth - 5) {
                    dropItems[slot].initTrajectory(dropItems[slot].posX, dropItems[slot].posY, randomInt(screenWidth - 10) + 5, screenHeight + 40, itemType, 1);
                }
            } else {
                if (dropItems[slot].posX < 5) {
                    dropItems[slot].posX = 5;
                    dropItems[slot].initTrajectory(dropItems[slot].posX, dropItems[slot].posY, randomInt(screenWidth - 10) + 5, 14, itemType, 1);
                }
                if (dropItems[slot].posY < 15) {
                    dropItems[slot].posY = 15;
                    dropItems[slot].initTrajectory(dropItems[slot].posX, dropItems[slot].posY, screenWidth + 1, randomInt(screenHeight - 30) + 15, itemType, 1);
                }
                if (dropItems[slot].posY >= screenHeight - 15) {
                    dropItems[slot].initTrajectory(dropItems[slot].posX, dropItems[slot].posY, -1, randomInt(screenHeight - 30) + 15, itemType, 1);
                }
                if (dropItems[slot].posX >= screenWidth - 5) {
                    dropItems[slot].initTrajectory(dropItems[slot].posX, dropItems[slot].posY, randomInt(screenWidth - 10) + 5, screenHeight + 1, itemType, 1);
                }
            }
            dropItems[slot].updatePosition();
            dropItems[slot].frameIndex++;
            if (itemType == 7) {
                bulletSprite.drawAnchored(g, dropItems[slot].frameIndex / 3 % 4, dropItems[slot].posX, dropItems[slot].posY, imageAnchor);
            } else {
                saveSprite.drawAnchored(g, dropItems[slot].frameIndex / 3 % 4, dropItems[slot].posX, dropItems[slot].posY, imageAnchor);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
            if (player.checkHit(dropItems[slot].posX, dropItems[slot].posY, dropItems[slot].hitWidth, dropItems[slot].hitHeight, 0)) {
                if (itemType == 7) {
                    if (powerLevel < 4) {
                        powerLevel++;
                    } else {
                        score += 30000;
                    }
                }
                if (itemType == 8) {
                    bombStock++;
                }
                dropItems[slot].state = 0;
            }
        }
    }

    public void spawnWave(int tick, int type, int interval, int count, int start, boolean leftSide) {
        if (frameTick == tick) {
            switch (type) {
                case 1:
                    for (loopIndex = 0; loopIndex < count; loopIndex = loopIndex + 1) {
                        if (leftSide) {
                            units[start + loopIndex].configure(1, 1, screenWidth * 2 / 5 - randomInt(30), loopIndex * -30 + randomInt(5), 0);
                        } else {
                            units[start + loopIndex].configure(1, 1, screenWidth * 3 / 5 + randomInt(30), loopIndex * -30 + randomInt(5), 0);
                        }
                    }
                    break;
                case 2:
                    for (loopIndex = 0; loopIndex < count / 2; loopIndex = loopIndex + 1) {
                        if (leftSide) {
                            units[start + loopIndex].configure(1, 2, screenWidth / 5 + randomInt(5), loopIndex * -50 - 20, 1);
                            units[start + count / 2 + loopIndex].configure(1, 2, screenWidth / 5 + 20 + randomInt(5), loopIndex * -50 - 45, 1);
                        } else {
                            units[start + loopIndex].configure(1, 2, screenWidth * 4 / 5 - 20 + randomInt(5), loopIndex * -50 - 20, 1);
                            units[start + count / 2 + loopIndex].configure(1, 2, screenWidth * 4 / 5 + randomInt(5), loopIndex * -50 - 45, 1);
                        }
                    }
                    break;
                case 3:
                    for (loopIndex = 0; loopIndex < count; loopIndex = loopIndex + 1) {
                        if (leftSide) {
                            units[start + loopIndex].configure(1, 3, screenWidth / 4, loopIndex * -30 + randomInt(5), 0);
                        } else {
                            units[start + loopIndex].configure(1, 3, screenWidth * 3 / 4, loopIndex * -30 + randomInt(5), 0);
                        }
                    }
                    break;
                case 4:
                    for (loopIndex = 0; loopIndex < count; loopIndex = loopIndex + 1) {
                        if (leftSide) {
                            units[start + loopIndex].configure(2, 4, screenWidth / 3, loopIndex * -30 + randomInt(5), loopIndex);
                        } else {
                            units[start + loopIndex].configure(2, 4, screenWidth * 2 / 3, loopIndex * -30 + randomInt(5), loopIndex);
                        }
                    }
                    break;
                case 5:
                    for (loopIndex = 0; loopIndex < count / 4; loopIndex = loopIndex + 1) {
                        units[start + loopIndex].configure(2, 5, loopIndex * -20 - randomInt(25), screenHeight / 3 + randomInt(20), loopIndex);
                        units[start + count / 4 + loopIndex].configure(2, 5, loopIndex * -20 - randomInt(25), screenHeight / 3 + 15 + randomInt(20), loopIndex);
                        units[start + count / 2 + loopIndex].configure(2, 5, screenWidth + loopIndex * 20 + randomInt(25), screenHeight / 3 + randomInt(20), loopIndex);
                        units[start + count * 3 / 4 + loopIndex].configure(2, 5, screenWidth + loopIndex * 20 + randomInt(25), screenHeight / 3 + 15 + randomInt(20), loopIndex);
                    }
                    break;
                case 6:
                    for (loopIndex = 0; loopIndex < count / 2; loopIndex = loopIndex + 1) {
                        units[start + loopIndex].configure(2, 6, loopIndex * (-screenWidth / 12) + randomInt(5), 0, loopIndex);
                        units[start + count / 2 + loopIndex].configure(2, 6, screenWidth + loopIndex * screenWidth / 12 + randomInt(5), 0, loopIndex);
                    }
                    break;
                case 7:
                    units[start].configure(3, 7, screenWidth / 8, -screenHeight / 20, 0);
                    units[start + 1].configure(3, 7, screenWidth * 5 / 8, -screenHeight / 20 - screenHeight / 2, 0);
                    units[start + 2].configure(3, 7, screenWidth * 3 / 8, -screenHeight / 20 - screenHeight, 0);
                    units[start + 3].configure(3, 7, screenWidth * 7 / 8, -screenHeight / 20 - screenHeight * 3 / 2, 0);
                    break;
                case 8:
                    units[start].configure(4, 8, 0, -screenHeight / 20, 0);
                    units[start + 1].configure(4, 8, -screenWidth / 4, screenHeight / 10, 0);
                    units[start + 2].configure(4, 8, screenWidth, -screenHeight / 20, 0);
                    units[start + 3].configure(4, 8, screenWidth + screenWidth / 4, screenHeight / 10, 0);
                    if (count > 4) {
                        units[start + 4].configure(4, 8, screenWidth + screenWidth / 5, -screenHeight / 5, 0);
                        units[start + 5].configure(4, 8, -screenWidth / 5, -screenHeight / 5, 0);
                    }
                    break;
                case 9:
                    if (leftSide) {
                        units[start].configure(5, 9, screenWidth / 4 + randomInt(5), -screenHeight / 20, 0);
                        break;
                    }
                    units[start].configure(5, 9, screenWidth - screenWidth / 3 + randomInt(5), -screenHeight / 10, 0);
                    break;
                case 10:
                    if (leftSide) {
                        units[start].configure(6, 10, screenWidth / 4, -5, 0);
                        break;
                    }
                    units[start].configure(6, 10, screenWidth * 3 / 4, -5, 0);
                    break;
                case 11:
                    if (leftSide) {
                        units[start].configure(6, 11, screenWidth / 4, -5, 0);
                        break;
                    }
                    units[start].configure(6, 11, screenWidth * 3 / 4, -5, 0);
                    break;
                case 12:
                    if (leftSide) {
                        units[start].configure(7, 12, screenWidth / 3, -15, 0);
                        break;
                    }
                    units[start].configure(7, 12, screenWidth * 2 / 3, -15, 0);
                    break;
                case 13:
                    if (leftSide) {
                        units[start].configure(8, 13, -screenWidth / 3, screenHeight / 2, 0);
                        break;
                    }
                    units[start].configure(8, 13, screenWidth * 4 / 3, screenHeight / 2, 0);
                    break;
                default:
                    break;
            }
        }
    }

    public void drawUnit(Graphics g, Enemy enemy) {
        enemy.update();
        switch (enemy.kind) {
            case 1:
                enemySheet1.drawAnchored(g, enemy.phase, enemy.posX, enemy.posY, imageAnchor);
                break;
            case 2:
                enemySheet2.drawAnchored(g, enemy.phase, enemy.posX, enemy.posY, imageAnchor);
                break;
            case 3:
                enemySheet3.drawAnchored(g, enemy.phase, enemy.posX, enemy.posY, imageAnchor);
                break;
            case 4:
                enemySheet4.drawAnchored(g, enemy.phase, enemy.posX, enemy.posY, imageAnchor);
                break;
            case 5:
                enemySheet5.drawAnchored(g, enemy.phase, enemy.posX, enemy.posY, imageAnchor);
                break;
            case 6:
                enemySheet6.drawAnchored(g, enemy.phase, enemy.posX, enemy.posY, imageAnchor);
                engineSheet.drawAnchored(g, enemy.frameCount % 2, enemy.posX - 16, enemy.posY + 4, imageAnchor);
                engineSheet.drawAnchored(g, enemy.frameCount % 2, enemy.posX + 16, enemy.posY + 4, imageAnchor);
                break;
            case 7:
                enemySheet7.drawAnchored(g, enemy.phase, enemy.posX, enemy.posY, imageAnchor);
                break;
            case 8:
                enemySheet8.drawAnchored(g, enemy.phase, enemy.posX, enemy.posY, imageAnchor);
                break;
            default:
                break;
        }
    }

    // pattern: 1 直线, 2 瞄准, 3 扇形, 4 两侧, 5 爆散, 6 追踪
    public void spawnShots(Enemy enemy, int count, int start, int bulletType, int pattern, int speed, int startTick, int targetX, int targetY) {
        if (enemy.kind != 0 || pattern >= 5) {
            switch (pattern) {
                case 1:
                    for (loopIndexC = 0; loopIndexC < count; loopIndexC++) {
                        if (frameTick == startTick + loopIndexC * 4) {
                            int offset = randomInt(8);
                            enemyBullets[start + loopIndexC].initTrajectory(enemy.posX + offset, enemy.posY + offset, enemy.posX + offset, enemy.posY + 100, bulletType, speed);
                        }
                    }
                    break;
                case 2:
                    for (loopIndexC = 0; loopIndexC < count && frameTick == startTick; loopIndexC++) {
                        int offset = randomInt(8);
                        enemyBullets[start + loopIndexC].initTrajectory(enemy.posX + offset, enemy.posY + offset, targetX, targetY, bulletType, speed);
                    }
                    break;
                case 3:
                    if (frameTick == startTick) {
                        for (loopIndexC = 0; loopIndexC < count; loopIndexC++) {
                            if ((targetX + loopIndexC * targetY) % 24 == 0) {
                                enemyBullets[start + loopIndexC].initTrajectory(enemy.posX, enemy.posY, enemy.posX, enemy.posY + 100, bulletType, speed);
                            } else if ((targetX + loopIndexC * targetY) % 24 == 6) {
                                enemyBullets[start + loopIndexC].initTrajectory(enemy.posX, enemy.posY, enemy.posX - 100, enemy.posY, bulletType, speed);
                            } else if ((targetX + loopIndexC * targetY) % 24 == 12) {
                                enemyBullets[start + loopIndexC].initTrajectory(enemy.posX, enemy.posY, enemy.posX, enemy.posY - 100, bulletType, speed);
                            } else if ((targetX + loopIndexC * targetY) % 24 == 18) {
                                enemyBullets[start + loopIndexC].initTrajectory(enemy.posX, enemy.posY, enemy.posX + 100, enemy.posY, bulletType, speed);
                            } else if ((targetX + loopIndexC * targetY) % 24 < 6) {
                                enemyBullets[start + loopIndexC].initTrajectory(enemy.posX, enemy.posY, enemy.posX - angleTable[(targetX + loopIndexC * targetY) % 24 - 1] / 100, enemy.posY + 100, bulletType, speed);
                            } else if ((targetX + loopIndexC * targetY) % 24 < 12) {
                                enemyBullets[start + loopIndexC].initTrajectory(enemy.posX, enemy.posY, enemy.posX - angleTable[11 - (targetX + loopIndexC * targetY) % 24] / 100, enemy.posY - 100, bulletType, speed);
                            } else if ((targetX + loopIndexC * targetY) % 24 < 18) {
                                enemyBullets[start + loopIndexC].initTrajectory(enemy.posX, enemy.posY, enemy.posX + angleTable[(targetX + loopIndexC * targetY) % 24 - 13] / 100, enemy.posY - 100, bulletType, speed);
                            } else {
                                enemyBullets[start + loopIndexC].initTrajectory(enemy.posX, enemy.posY, enemy.posX + angleTable[23 - (targetX + loopIndexC * targetY) % 24] / 100, enemy.posY + 100, bulletType, speed);
                            }
                        }
                    }
                    break;
                case 4:
                    for (loopIndexC = 0; loopIndexC < count / 2; loopIndexC++) {
                        if (frameTick == startTick + loopIndexC * 5) {
                            enemyBullets[start + loopIndexC].initTrajectory(enemy.posX - enemy.widthSize / 2, enemy.posY + enemy.heightSize / 2, enemy.posX - enemy.widthSize / 2, enemy.posY + 100, bulletType, speed);
                            enemyBullets[start + count / 2 + loopIndexC].initTrajectory(enemy.posX + enemy.widthSize / 2, enemy.posY + enemy.heightSize / 2, enemy.posX + enemy.widthSize / 2, enemy.posY + 100, bulletType, speed);
                        }
                    }
                    break;
                case 5:
                    shotsB[start].initTrajectory(targetX, targetY, targetX, targetY + 100, bulletType, speed);
                    shotsB[start + 1].initTrajectory(targetX, targetY, targetX, targetY - 100, bulletType, speed);
                    shotsB[start + 2].initTrajectory(targetX, targetY, targetX + 100, targetY, bulletType, speed);
                    shotsB[start + 3].initTrajectory(targetX, targetY, targetX - 100, targetY, bulletType, speed);
                    for (loopIndexC = 0; loopIndexC < 5; loopIndexC = loopIndexC + 1) {
                        shotsB[start + 4 + loopIndexC].initTrajectory(targetX, targetY, targetX + angleTable[loopIndexC] / 100, targetY + 100, bulletType, speed);
                        shotsB[start + 9 + loopIndexC].initTrajectory(targetX, targetY, targetX - angleTable[loopIndexC] / 100, targetY + 100, bulletType, speed);
                        shotsB[start + 14 + loopIndexC].initTrajectory(targetX, targetY, targetX + angleTable[loopIndexC] / 100, targetY - 100, bulletType, speed);
                        shotsB[start + 19 + loopIndexC].initTrajectory(targetX, targetY, targetX - angleTable[loopIndexC] / 100, targetY - 100, bulletType, speed);
                    }
                    break;
                case 6:
                    for (loopIndexC = 0; loopIndexC < count; loopIndexC = loopIndexC + 1) {
                        if (frameTick == startTick + loopIndexC * 2 && enemy.kind != 0) {
                            enemyBullets[start + loopIndexC].initTrajectory(enemy.posX - enemy.widthSize / 3 + randomInt(enemy.widthSize / 3),
                                    enemy.posY - enemy.heightSize / 3 + randomInt(enemy.heightSize / 3), screenWidth / 2 - 10 + randomInt(20),
                                    screenHeight / 2 - 10 + randomInt(20), bulletType, speed + 3);
                        }
                    }
                    if (frameTick > startTick) {
                        for (loopIndexC = 0; loopIndexC < count; loopIndexC = loopIndexC + 1) {
                            if (enemyBullets[start + loopIndexC].finished && enemyBullets[start + loopIndexC].state != 0) {
                                enemyBullets[start + loopIndexC].initTrajectory(enemyBullets[start + loopIndexC].posX, enemyBullets[start + loopIndexC].posY,
                                        randomInt(screenWidth * 2) - screenWidth / 2, screenHeight + 10, bulletType, speed - 3);
                                enemyBullets[start + loopIndexC].finished = false;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            loadBulletSprite(bulletType);
        }
    }

    public void drawBlackBars(Graphics g, int height) {
        g.setColor(0);
        g.setClip(0, 0, screenWidth, screenHeight);
        for (loopIndex = 0; loopIndex < 13; loopIndex = loopIndex + 1) {
            g.fillRect(0, loopIndex * 16 - height / 2, screenWidth, height);
        }
    }

    // 斜向方块转场
    public void drawScreenFade(Graphics g, int offset) {
        int edge;
        if (offset >= 0) {
            edge = offset % 16 / 2;
        } else {
            offset -= 16;
            edge = (16 + offset % 16) / 2;
        }
        g.setColor(0);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 208 - offset / 16 * 16, screenWidth, offset / 16 * 16);
        for (loopIndex = 0; loopIndex < (208 - offset) / 16 + 1; loopIndex = loopIndex + 1) {
            if (offset > 0 || loopIndex > -offset / 16 && loopIndex < 14) {
                g.fillRect(0, loopIndex * 16, loopIndex * 16 + offset / 16 * 16 - 32, 208 - loopIndex * 16);
                g.fillRect(offset / 16 * 16 - 32 + loopIndex * 16, loopIndex * 16, edge, 16);
                g.fillRect(offset / 16 * 16 - 16 - edge + loopIndex * 16, loopIndex * 16, edge, 16);
                g.fillRect(loopIndex * 16 + offset / 16 * 16 - 32, loopIndex * 16, 16, edge);
                g.fillRect(loopIndex * 16 + offset / 16 * 16 - 32, loopIndex * 16 + 16 - edge, 16, edge);
            }
        }
    }

    public void drawDeadUnit(Graphics g, Enemy enemy) {
        if (enemy.health <= 0) {
            if (enemy.kind != 0) {
                score += enemy.points;
            }
            if (enemy.posX > 0 && enemy.posX < screenWidth && enemy.posY > 0 && enemy.posY < screenHeight) {
                if (enemy.frameTimer < 14) {
                    // initialKind below 6 uses the small blast; larger types use the big one.
                    if (enemy.initialKind < 6) {
                        smallBlastSprite.drawAnchored(g, enemy.frameTimer / 2, enemy.posX, enemy.posY, imageAnchor);
                    } else {
                        bigBlastSprite.drawAnchored(g, enemy.frameTimer / 2, enemy.posX, enemy.posY, imageAnchor);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                    enemy.frameTimer++;
                } else {
                    enemy.posX = -100;
                }
            }
            enemy.kind = 0;
        }
    }

    public void drawBossBlood(Graphics g) {
        if (bossBloodImage == null) {
            try {
                bossBloodImage = Image.createImage("/res/bossblood.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(bossBloodImage, screenWidth / 2, bossBarY, imageAnchor);
        g.clipRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xFFFF00);
        g.fillRect(screenWidth / 2 - 84, screenHeight / 8 - 3, 169, 6);
        g.setColor(0xFF0000);
        if (stage == 1) {
            g.fillRect(screenWidth / 2 - 84 + 169 * bossUnit.health / 2000, screenHeight / 8 - 3, 169 - 169 * bossUnit.health / 2000, 6);
        } else {
            g.fillRect(screenWidth / 2 - 84 + 169 * bossUnit.health / 2400, screenHeight / 8 - 3, 169 - 169 * bossUnit.health / 2400, 6);
        }
    }
}
