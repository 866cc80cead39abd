/*
 * Runs a two-lane robot assembly game on an LCD-style display. Robots advance one position per
 * movement tick, and the player moves a setter to one of four slots to give a passing robot the
 * part it lacks. start must run first, because it builds the panel tree, image tables and button
 * map that process and draw use. A GAME A or GAME B press then calls initGame and creates both
 * Parts before any tick touches them. Each process call drains touch events and steps the mode
 * machine through setRobot and chkJudge, and draw turns the shared robot, part, setter, miss and
 * score state into image visibility.
 */
package com.zalvavan.android.robot;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

public final class MainScene implements Scene {
	/**
	 * Shared by spawning, lane and slot choice, and new part types. The calls below use
	 * (nextInt()>>>1) % n: the unsigned shift clears the sign bit, so the remainder always falls
	 * in 0..n-1.
	 */
	private Random random = new Random();

	/* 描画オブジェクト */
	private CanvasPanel mainPanel = null;
	/**
	 * Display panel that holds every robot, part, setter, digit, label and miss-mark image; draw
	 * looks its labels and marks up by id.
	 */
	private CanvasPanel lcp = null;
	/**
	 * Indexed [lane][column 0-9][piece]. draw pairs pieces 0, 1 and 2 with TYPE_HEAD, TYPE_BODY
	 * and TYPE_FOOT, and each robot shows in one column.
	 */
	private CanvasImage rbtImg[][][] = new CanvasImage[2][10][3];
	/**
	 * Indexed [lane][slot][piece], with one image per part type at each of the four slots; draw
	 * shows only the one matching the slot's current type.
	 */
	private CanvasImage prtImg[][][] = new CanvasImage[2][2][3];
	/**
	 * Setter highlights, indexed lane * 2 + position.
	 */
	private CanvasImage getImg[] = new CanvasImage[4];
	/**
	 * Digit images 0-9, all laid out at one spot and marked not visible; draw paints them directly
	 * at shifted offsets to show the score.
	 */
	private CanvasImage scrImg[] = new CanvasImage[10];

	/* ゲーム内で使用する変数 */
	private Parts parts[] = new Parts[2];	// パーツ
	/**
	 * Cap on robots in play at once. setRobot trims each spawn so the count stays within it, and
	 * scoreSet raises it from 3 to 8.
	 */
	private int rbtMax = 3;					// ロボットの接続上限数
	/**
	 * Upper bound of the random spawn count, which is drawn from 0..rbtAdd; initGame overwrites
	 * this start value with 2.
	 */
	private int rbtAdd = 1;					// ロボットの追加上限数
	private Set setter;						// セッター
	private ButtonList buttons;				// ボタン
	private ArrayList<Robot> robots;		// ロボット
	private int miss = 0;					// ミス数
	/**
	 * Starts at 8888 so the idle display lights all four digits; initGame zeroes it and resetGame
	 * restores it.
	 */
	private int score = 8888;				// スコア
	/**
	 * Ticks since the last full movement step; process advances it and wraps it to 0 once it
	 * reaches step.
	 */
	private int frame = 0;					// フレーム
	private int eframe = 0;					// エフェクトフレーム
	/**
	 * Ticks per full step. Robots move at frame step / 2 without spawning and at frame step with
	 * spawning, so with 8 they move at ticks 4 and 8; scoreSet lowers it to 7, 6, 5 and then 4.
	 */
	private int step = 8;					// 移動間隔
	/**
	 * Ticks per effect phase; an effect runs six phases, so a miss or life-up lasts 6 * 6 = 36
	 * ticks.
	 */
	private int estep = 6;					// エフェクト間隔
	/**
	 * Current effect phase 0-5; draw uses its parity to blink miss marks, missed robots and missed
	 * slots.
	 */
	private int effect = 0;					// エフェクト
	/**
	 * While true, frame stops advancing, so robots neither move nor spawn, though events and
	 * effect ticks still run.
	 */
	private boolean isPause = false;		// ポーズフラグ

	/* 動作モード */
	public static final int MODE_GAMEA = 2;
	public static final int MODE_GAMEB = 3;
	/**
	 * Idle until a GAME A or GAME B press, and resetGame returns here. MISS and LIFEUP are timed
	 * effects that process ends by restoring prev, and END follows the third miss.
	 */
	private final int MODE_RESET   = 1;
	private final int MODE_LIFEUP  = 4;
	private final int MODE_MISS    = 5;
	private final int MODE_END     = 6;

	/**
	 * prev holds the running game mode from the game's start, and a miss or life-up restores it
	 * when its effect ends. The GAME A/B label also reads prev.
	 */
	private int mode = MODE_RESET;			// 現在の動作モード
	private int prev = MODE_RESET;			// 直前のモード

	/* パネル */
	private final int PANEL_MAIN       = 1;
	private final int PANEL_DISPLAY    = 2;
	private final int PANEL_DSP_LCP    = 3;
	private final int PANEL_CONTROL    = 4;
	private final int PANEL_CTL_LEFT   = 5;
	private final int PANEL_CTL_CENTER = 6;
	private final int PANEL_CTL_RIGHT  = 7;
	
	/* 画像 */
	private final int IMG_BACKGROUND  = 1;
	private final int IMG_BACK_A      = 2;
	private final int IMG_MISS        = 4;
	private final int IMG_MISS1       = 5;
	private final int IMG_MISS2       = 6;
	private final int IMG_MISS3       = 7;
	private final int IMG_GAMEA       = 8;
	private final int IMG_GAMEB       = 9;
	private final int IMG_TITLE		  = 10;
	/**
	 * Button ids, registered with ButtonList so pressed returns them. Lane 1 runs right to left,
	 * so BTN_RD selects lane 1 slot 0 and BTN_LD selects lane 1 slot 1.
	 */
	private final int BTN_LU      	  = 1;
	private final int BTN_RU          = 2;
	private final int BTN_RD          = 3;
	private final int BTN_LD          = 4;
	private final int BTN_GAMEA       = 5;
	private final int BTN_GAMEB       = 6;
	private final int BTN_RANKING     = 7;
	
	/**
	 * シーンの初期化
	 */
	public MainScene() { }
	
	/**
	 * ゲームのリセット
	 */
	public void resetGame() {
		// Returns to idle without clearing robots or parts. draw skips display updates while idle,
		// and score goes back to 8888 so all four digits light.
		mode = MODE_RESET;
		prev = MODE_RESET;
		score = 8888;
	}

	/**
	 * 開始前の初期化
	 */
	private void initGame() {
		// Resets every per-game counter and creates a fresh setter and robot list. The caller
		// builds both Parts afterwards, once mode holds the chosen game, because Parts takes the
		// mode.
		frame = 0;			// フレーム
		eframe = 0;			// エフェクトフレーム
		step = 8;			// 移動間隔
		effect = 0;			// エフェクト
		rbtMax = 3;			// ロボットの接続上限数
		rbtAdd = 2;			// ロボットの追加上限数
		miss = 0;			// ミス数
		score = 0;			// スコア
		setter = new Set();	// セッター
		robots = new ArrayList<Robot>();
	}
	
	/**
	 * ロボットの追加
	 * 
	 * @param isAdd ロボットを追加するかどうかのフラグ
	 */
	private void setRobot(boolean isAdd) {
		// Count before this tick's spawning, used for the cap, for trimming and for the forced
		// spawn into an empty field.
		int rbtCnt = robots.size();
		boolean se = false;
		Robot rbt;
		
		//--- ロボットの移動処理 ---------------------------
		for(Iterator<Robot> i  = robots.iterator(); i.hasNext();) {
			rbt = i.next();
			// ロボットの移動
			rbt.position++;
			// Column = (position - 1) / 2, so an odd position means the robot just entered a new
			// column, and only then does the step sound play; moving from 2 to 3 enters column 1.
			if(rbt.position % 2 == 1) se = true;
		}
		
		//--- パーツのリセット -----------------------------
		for(int i = 0; i < 2; i++) {
			for(int j = 0; j < 2; j++) {
				// A slot stays marked set, with its part image hidden, only until the next
				// movement tick.
				parts[i].isSet[j] = false;
			}
		}
		
		//--- ロボットの追加処理 ---------------------------
		if(isAdd && (((random.nextInt()>>>1) % 10 < 6) || rbtCnt == 0)) {
			// Spawning runs only on full steps, with a 60% chance or always when no robots are
			// left. addcnt is drawn from 0..rbtAdd, then cut to the room left under rbtMax and to
			// 2. With 2 robots, rbtMax 3 and a draw of 2, one robot is added; a draw of 0 adds
			// none, even to an empty field.
			int addcnt = (random.nextInt()>>>1) % (rbtAdd + 1);
			// 最大数を超えないようにする
			if((rbtCnt + addcnt) > rbtMax) addcnt = rbtMax - rbtCnt;
			// 最大追加数を制限
			if(addcnt > 2) addcnt = 2;

			// One robot goes to a random lane and two try both lanes. Each lane takes one only if
			// chkRobot allows, so fewer may be added.
			switch (addcnt) {
			case 1:
				// ロボットの追加
				int lane = (random.nextInt()>>>1) % 2;
				if(chkRobot(lane)) {
					robots.add(new Robot());
					rbt = robots.get(robots.size() - 1);
					setReserve(lane, rbt);
					rbt.lane = lane;
					// New robots start at position 1, which is column 0 on lane 0 and column 9 on
					// lane 1.
					rbt.position = 1;
					se = true;
				}
				break;
			case 2:
				// ロボットの追加（両レーン）
				for(int i = 0; i < 2; i++) {
					if(chkRobot(i)) {
						robots.add(new Robot());
						rbt = robots.get(robots.size() - 1);
						setReserve(i, rbt);
						rbt.lane = i;
						rbt.position = 1;
						se = true;
					}
				}
				break;
			default:
				break;
			}
		}

		// 音を鳴らす
		if(se) Sounds.playSE(Sounds.SE_STEP);
	}
	
	/**
	 * パーツの予約を追加
	 * 
	 * @param lane レーン番号
	 * @param rbt ロボットインスタンス
	 */
	private void setReserve(int lane, Robot rbt) {
		// Gives a new robot its needed part. If a slot in its lane is unreserved, the robot claims
		// it (at random when both are free) and needs the part that slot now shows, so a match is
		// already on the board. With both slots claimed it gets a random type and isReserve stays
		// -1.
		int reserve = -1;
		int type = Parts.getNewType(mode, random);
		// 予約の設定
		if(parts[lane].reserve[0] == 0 && parts[lane].reserve[1] == 0) {
			// 未予約の場合
			reserve = (random.nextInt()>>>1) % 2;
			if(reserve == 0) {
				parts[lane].reserve[0] = 1;
				type = parts[lane].parts[0];
			} else {
				parts[lane].reserve[1] = 1;
				type = parts[lane].parts[1];
			}
		} else if(parts[lane].reserve[0] == 0) {
			// 1が未予約の場合
			reserve = 0;
			parts[lane].reserve[0] = 1;
			type = parts[lane].parts[0];
		} else if(parts[lane].reserve[1] == 0) {
			// 2が未予約の場合
			reserve = 1;
			parts[lane].reserve[1] = 1;
			type = parts[lane].parts[1];
		}
		rbt.isReserve = reserve;
		rbt.parts = type;
	}
	
	/**
	 * ロボットが追加可能か判定
	 * 
	 * @param lane レーン番号
	 * @return 追加可能ならtrue
	 */
	private boolean chkRobot(int lane) {
		// A lane accepts a new robot only if no robot in it is below position 5, which keeps new
		// robots apart; an empty lane always accepts. Since setRobot moves robots first, a robot
		// that has just reached 5 allows a new one at 1.
		boolean ret = true;
		Robot rbt;
		for(Iterator<Robot> i = robots.iterator(); i.hasNext();) {
			rbt = i.next();
			if(rbt.lane == lane) {
				// レーンと位置をチェック
				if(rbt.position < 5) ret = false;
			}
		}
		return ret;
	}

	/**
	 * 判定処理
	 */
	private void chkJudge() {
		// Runs after every movement and every setter press, so a robot is judged both when it
		// reaches a slot and when the setter moves onto it. se gathers all misses so the miss
		// sound plays once per call.
		boolean se = false;
		Robot setRbt;
		ArrayList<Robot> delete = new ArrayList<Robot>();
		for(Iterator<Robot> i = robots.iterator(); i.hasNext();) {
			setRbt = i.next();
			// ミスの判定
			if(setRbt.isSet == false && setRbt.position > 20 && mode != MODE_MISS) {
				// Position 21 is past the last column, and an unset robot there costs one miss.
				// Missed robots are not deleted here; they stay until the miss effect clears the
				// list.
				miss++;
				mode = MODE_MISS;
				se = true;
				// Makes this robot blink in draw during the miss effect.
				setRbt.isMiss = true;
			}
			// セットの判定
			if(setter.lane == setRbt.lane) {
				// Each slot accepts a robot over two positions, 7-8 for slot 0 and 13-14 for slot
				// 1. A wrong part is only punished at the first position, so one robot can cost at
				// most one miss per slot, and, as for a robot leaving, not while a miss is under way.
				if(setter.position == 0 && (setRbt.position == 7 || setRbt.position == 8)) {
					// A match means the robot's needed type equals the part now in the setter's
					// slot; setParts then refills the slot and scoreSet counts the point.
					if(setRbt.isSet == false && setRbt.parts == parts[setter.lane].parts[setter.position]) {
						setRbt.isSet = true;
						setParts(setRbt, setter.lane, setter.position);
						scoreSet();
					} else if(setRbt.isSet == false && setRbt.position == 7 && mode != MODE_MISS && setRbt.parts != parts[setter.lane].parts[setter.position]) {
						miss++;
						mode = MODE_MISS;
						se = true;
						setRbt.isMiss = true;
						// Makes the slot's part blink too; the flag lives in this Parts, which
						// process replaces when the effect ends.
						parts[setter.lane].isMiss[setter.position] = true;
					}
				}
				if(setter.position == 1 && (setRbt.position == 13 || setRbt.position == 14)) {
					if(setRbt.isSet == false && setRbt.parts == parts[setter.lane].parts[setter.position]) {
						setRbt.isSet = true;
						setParts(setRbt, setter.lane, setter.position);
						scoreSet();
					} else if(setRbt.isSet == false && setRbt.position == 13 && mode != MODE_MISS && setRbt.parts != parts[setter.lane].parts[setter.position]) {
						miss++;
						mode = MODE_MISS;
						se = true;
						setRbt.isMiss = true;
						parts[setter.lane].isMiss[setter.position] = true;
					}
				}
			}
			// 削除の判定
			if(setRbt.isSet && setRbt.position > 20) {
				// Set robots past the last column leave. Removal waits until after the loop, since
				// removing from an ArrayList while iterating it throws
				// ConcurrentModificationException.
				delete.add(setRbt);
			}
		}
		// 削除処理
		for(Iterator<Robot> i = delete.iterator(); i.hasNext();) {
			robots.remove(i.next());
		}
		// SEを鳴らす
		if(se) Sounds.playSE(Sounds.SE_MISS);
	}

	/**
	 * パーツのセット
	 * 
	 * @param setRbt ロボットインスタンス
	 * @param lane レーン番号
	 * @param position パーツ位置
	 */
	private void setParts(Robot setRbt, int lane, int position) {
		// 予約の解除
		if(setRbt.isReserve == position) {
			// 予約が自分に対するものの場合
			parts[lane].reserve[position] = 0;
		} else if(parts[lane].reserve[position] != 0) {
			// 予約が別のパーツに対するものだった場合
			parts[lane].reserve[position] = 0;
			// The slot held another robot's claim. The first robot in the lane claiming this slot
			// takes over whatever claim the setting robot had, which may be the other slot or none
			// (-1). In the other branches, a robot that claimed this very slot just frees it, and
			// one that claimed the other slot frees that one.
			for(Iterator<Robot> i = robots.iterator(); i.hasNext();) {
				Robot rbt = i.next();
				if(rbt.lane == lane && rbt.isReserve == position) {
					rbt.isReserve = setRbt.isReserve;
					break;
				}
			}
		} else if(setRbt.isReserve != -1) {
			// 別の位置に予約されている場合
			parts[lane].reserve[setRbt.isReserve] = 0;
		}
		
		// 予約処理
		Robot rsv = null;
		// Picks the next claimant for this slot: the unclaimed, unset robot in the lane nearest
		// the slot that has not reached it (position below 7 for slot 0, below 13 for slot 1).
		// With free robots at 2 and 5 and slot 0 refilled, the one at 5 wins, and the slot then
		// shows its needed part.
		int pos = 0;
		for(Iterator<Robot> i = robots.iterator(); i.hasNext();) {
			Robot rbt = i.next();
			// 予約の判定
			if(rbt.lane == lane && rbt.isReserve == -1 && !rbt.isSet) {
				if(position == 0 && rbt.position < 7) {
					// 位置によって予約
					if(pos < rbt.position) {
						pos = rbt.position;
						rsv = rbt;
					}
				}
				if(position == 1 && rbt.position < 13) {
					// 位置によって予約
					if(pos < rbt.position) {
						pos = rbt.position;
						rsv = rbt;
					}
				}
			}
		}
		// パーツをセットする
		parts[lane].isSet[position] = true;
		// The slot is marked set, so its new part stays hidden until the next move. With no
		// candidate it gets a random type and stays unclaimed, so setReserve can hand it to the
		// next spawned robot.
		if(rsv != null) {
			parts[lane].reserve[position] = 1;
			parts[lane].parts[position] = rsv.parts;
			rsv.isReserve = position;
		} else {
			// ランダムにパーツをセットする
			parts[lane].parts[position] = Parts.getNewType(mode, random);
		}
	}
	
	/**
	 * スコアを足す
	 * ｽｺｱの設定
	 */
	private void scoreSet() {
		// Adds one point and raises difficulty at exact scores; each threshold fires once because
		// score only grows by one. rbtMax goes 3, 4 at 10, then 5, 6, 7 and 8 at 50, 100, 200 and
		// 400; step goes 8, 7 at 50, 6 at 100, 5 at 400 and 4 at 1000.
		score++;
		if(score == 10) {
			rbtMax++;
			// With rbtAdd 3 the spawn draw is 0..3, and setRobot cuts 3 to 2, so two robots come
			// in half of the draws instead of a third.
			rbtAdd++;
		}
		if(score == 50) {
			step--;
			rbtMax++;
		}
		if(score == 100) {
			step--;
			rbtMax++;
			// A life-up happens at 100, 200, 400, 600, 800, 1000 and every 500 after, and only
			// when there is a miss to remove. A miss in the same judging takes its place.
			if(miss > 0 && mode != MODE_MISS) {
				mode = MODE_LIFEUP;
			}
		}
		if(score == 200) {
			rbtMax++;
			if(miss > 0 && mode != MODE_MISS) {
				mode = MODE_LIFEUP;
			}
		}
		if(score == 400) {
			rbtMax++;
			step--;
			if(miss > 0 && mode != MODE_MISS) {
				mode = MODE_LIFEUP;
			}
		}
		if(score == 600 && miss > 0 && mode != MODE_MISS) {
			mode = MODE_LIFEUP;
		}
		if(score == 800 && miss > 0 && mode != MODE_MISS) {
			mode = MODE_LIFEUP;
		}
		if(score == 1000) {
			step--;
			if(miss > 0 && mode != MODE_MISS) {
				mode = MODE_LIFEUP;
			}
		}
		if(score > 1000 && score % 500 == 0) {
			if(miss > 0 && mode != MODE_MISS) {
				mode = MODE_LIFEUP;
			}
		}
	}

	/* (non Javadoc)
	 * @see com.zalvavan.android.robot.Scene#start(android.view.SurfaceView)
	 */
	@Override
	public void start(SurfaceView view) {
		// ボタン
		buttons = new ButtonList();
		
		// --- ﾊﾟﾈﾙの設定 ----------------------------------------------------------
		// ﾒｲﾝﾊﾟﾈﾙ
		mainPanel = new CanvasPanel(PANEL_MAIN, null);
		// The main panel spans the view, and its children are sized as fractions of it: the
		// display takes the top 55% and the controls the bottom 45%.
		mainPanel.setSize(0, 0, view.getWidth(), view.getHeight());
		mainPanel.background = new CanvasImage(0, mainPanel, Utl.getImage(view.getResources(), R.drawable.back, null));
		mainPanel.background.layout = CanvasImage.BACK_VREPEAT;
		// ﾃﾞｨｽﾌﾟﾚｲﾊﾟﾈﾙ
		CanvasPanel dspPanel = (CanvasPanel) mainPanel.addItem(new CanvasPanel(PANEL_DISPLAY, mainPanel));
		dspPanel.setSize(0, 0, 1.0f, 0.55f);
		// ﾃﾞｨｽﾌﾟﾚｲﾜｸパネル
		lcp = (CanvasPanel) dspPanel.addItem(new CanvasPanel(PANEL_DSP_LCP, dspPanel));
		// Every layout inside lcp is given in a 512 by 394 frame, and 394 / 512 is about 0.77, so
		// this aspect matches that frame's ratio at 90% of the display width.
		lcp.aspect = 0.77f;
		lcp.setAlign(CanvasObject.HALIGN_CENTER, CanvasObject.VALIGN_CENTER);
		lcp.setSize(0, 0, 0.9f, 0);
		// ﾃﾞｨｽﾌﾟﾚｲﾜｸ
		lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.lcd_frame, null))).setSize(0, 0, 1.0f, 1.0f);
		// ﾃﾞｨｽﾌﾟﾚｲ背景
		int fleft = 20, ftop = 20;
		// IMG_ constants are the item ids. draw finds the miss marks and game labels by these ids.
		lcp.addItem(new CanvasImage(IMG_BACKGROUND, lcp, Utl.getImage(view.getResources(), R.drawable.lcd_back, null)))
			.setLayout(512, 394, fleft, ftop, (512 - 40), (394 - 40));
		// LCDﾄｯﾌﾟ
		lcp.addItem(new CanvasImage(IMG_BACK_A, lcp, Utl.getImage(view.getResources(), R.drawable.lcd_top, null)))
			.setLayout(512, 394, fleft, ftop, (512 - 40), (394 - 40));
		// ﾃﾞｨｽﾌﾟﾚｲﾓｰﾄﾞ表示
		lcp.addItem(new CanvasImage(IMG_GAMEA, lcp, Utl.getImage(view.getResources(), R.drawable.game_a, null)))
			.setLayout(512, 394, fleft + 200, 28, 86, 24);
		lcp.addItem(new CanvasImage(IMG_GAMEB, lcp, Utl.getImage(view.getResources(), R.drawable.game_b, null)))
			.setLayout(512, 394, fleft + 200, 50, 86, 24);
		lcp.addItem(new CanvasImage(IMG_MISS, lcp, Utl.getImage(view.getResources(), R.drawable.text_miss, null)))
			.setLayout(512, 394, fleft + 305, 32, 64, 24);
		// The three miss marks sit 30 apart, at x 390, 420 and 450, one per miss.
		lcp.addItem(new CanvasImage(IMG_MISS1, lcp, Utl.getImage(view.getResources(), R.drawable.miss, null)))
			.setLayout(512, 394, 390, 30, 33, 29);
		lcp.addItem(new CanvasImage(IMG_MISS2, lcp, Utl.getImage(view.getResources(), R.drawable.miss, null)))
			.setLayout(512, 394, 420, 30, 33, 29);
		lcp.addItem(new CanvasImage(IMG_MISS3, lcp, Utl.getImage(view.getResources(), R.drawable.miss, null)))
			.setLayout(512, 394, 450, 30, 33, 29);
		
		// ﾃﾞｨｽﾌﾟﾚｲ画像の読み込み
		setImage(view, lcp, fleft, ftop);
		
		// ｺﾝﾄﾛｰﾙ領域パネル
		CanvasPanel cntPanel = (CanvasPanel) mainPanel.addItem(new CanvasPanel(PANEL_CONTROL, mainPanel));
		// Starts at 0.55 of the height, just under the display.
		cntPanel.setSize(0, 0.55f, 1.0f, 0.45f);
		
		CanvasImage img = (CanvasImage) cntPanel.addItem(new CanvasImage(IMG_TITLE, cntPanel, Utl.getImage(view.getResources(), R.drawable.t1, null)));
		img.aspect = 0.22f;
		img.setAlign(CanvasObject.HALIGN_CENTER, CanvasObject.VALIGN_TOP);
		img.setSize(0, 0, 0.3f, 0);

		// ｺﾝﾄﾛｰﾙﾊﾟﾈﾙ
		switch(Main.style) {
		// Main.style picks one of three control layouts; a value matching none adds no buttons,
		// leaving only the title. Each button is registered under its own id, so pressed reports
		// that id to process.
		case Main.STYLE1:
			// 左側
			CanvasPanel lPanel = (CanvasPanel) cntPanel.addItem(new CanvasPanel(PANEL_CTL_LEFT, cntPanel));
			lPanel.aspect = 1.5f;
			lPanel.setAlign(CanvasObject.HALIGN_LEFT, CanvasObject.VALIGN_CENTER);
			lPanel.setSize(0, 0, 0.3f, 0);
			// The STYLE1 frame is 216/4*3 = 162 by 324/4*3 = 243 in integer steps, with 100 by 100
			// buttons: up buttons at y 10 and down buttons at y 130.
			lPanel.addItem(new CanvasButton(BTN_LU, lPanel, view.getResources(), R.drawable.leftup, R.drawable.leftup_p, R.drawable.leftup))
				.setLayout(216/4*3, 324/4*3, 36 - 9, 10, 400/4, 400/4);
			buttons.addButton(BTN_LU, (CanvasButton)lPanel.getItem(BTN_LU));
			lPanel.addItem(new CanvasButton(BTN_LD, lPanel, view.getResources(), R.drawable.leftdown, R.drawable.leftdown_p, R.drawable.leftdown))
				.setLayout(216/4*3, 324/4*3, 36 - 9, 130, 400/4, 400/4);
			buttons.addButton(BTN_LD, (CanvasButton)lPanel.getItem(BTN_LD));
			// 中央
			CanvasPanel cPanel = (CanvasPanel) cntPanel.addItem(new CanvasPanel(PANEL_CTL_CENTER, cntPanel));
			cPanel.aspect = 1.5f;
			cPanel.setAlign(CanvasObject.HALIGN_CENTER, CanvasObject.VALIGN_CENTER);
			cPanel.setSize(0, 0, 0.3f, 0);
			cPanel.addItem(new CanvasButton(BTN_GAMEA, cPanel, view.getResources(), R.drawable.m_game_a, R.drawable.m_game_a_p, R.drawable.m_game_a))
				.setLayout(216/4*3, 324/4*3, 20, 0, 468/4, 320/4);
			buttons.addButton(BTN_GAMEA, (CanvasButton)cPanel.getItem(BTN_GAMEA));
			cPanel.addItem(new CanvasButton(BTN_GAMEB, cPanel, view.getResources(), R.drawable.m_game_b, R.drawable.m_game_b_p, R.drawable.m_game_b))
				.setLayout(216/4*3, 324/4*3, 20, 320/4, 468/4, 320/4);
			buttons.addButton(BTN_GAMEB, (CanvasButton)cPanel.getItem(BTN_GAMEB));
			cPanel.addItem(new CanvasButton(BTN_RANKING, cPanel, view.getResources(), R.drawable.m_ranking, R.drawable.m_ranking_p, R.drawable.m_ranking))
				.setLayout(216/4*3, 324/4*3, 20, 320/4*2, 468/4, 320/4);
			buttons.addButton(BTN_RANKING, (CanvasButton)cPanel.getItem(BTN_RANKING));
			// 右側
			CanvasPanel rPanel = (CanvasPanel) cntPanel.addItem(new CanvasPanel(PANEL_CTL_RIGHT, cntPanel));
			rPanel.aspect = 1.5f;
			rPanel.setAlign(CanvasObject.HALIGN_RIGHT, CanvasObject.VALIGN_CENTER);
			rPanel.setSize(0, 0, 0.3f, 0);
			rPanel.addItem(new CanvasButton(BTN_RU, rPanel, view.getResources(), R.drawable.rightup, R.drawable.rightup_p, R.drawable.rightup))
				.setLayout(216/4*3, 324/4*3, 36 - 9, 10, 400/4, 400/4);
			buttons.addButton(BTN_RU, (CanvasButton)rPanel.getItem(BTN_RU));
			rPanel.addItem(new CanvasButton(BTN_RD, rPanel, view.getResources(), R.drawable.rightdown, R.drawable.rightdown_p, R.drawable.rightdown))
				.setLayout(216/4*3, 324/4*3, 36 - 9, 130, 400/4, 400/4);
			buttons.addButton(BTN_RD, (CanvasButton)rPanel.getItem(BTN_RD));
			break;
		case Main.STYLE2:
			// Direction pad as a 2 by 2 grid in the left 60%, with the game and ranking buttons in
			// the right 40%.
			CanvasPanel lbPanel = (CanvasPanel) cntPanel.addItem(new CanvasPanel(PANEL_CTL_LEFT, cntPanel));
			lbPanel.aspect = 1.0f;
			lbPanel.setAlign(CanvasObject.HALIGN_LEFT, CanvasObject.VALIGN_CENTER);
			lbPanel.setSize(0, 0, 0.6f, 0);
			lbPanel.addItem(new CanvasButton(BTN_LU, lbPanel, view.getResources(), R.drawable.leftup, R.drawable.leftup_p, R.drawable.leftup))
				.setLayout(324, 324, 30, 60, 400/4, 400/4);
			buttons.addButton(BTN_LU, (CanvasButton)lbPanel.getItem(BTN_LU));
			lbPanel.addItem(new CanvasButton(BTN_RU, lbPanel, view.getResources(), R.drawable.rightup, R.drawable.rightup_p, R.drawable.rightup))
				.setLayout(324, 324, 160, 60, 400/4, 400/4);
			buttons.addButton(BTN_RU, (CanvasButton)lbPanel.getItem(BTN_RU));
			lbPanel.addItem(new CanvasButton(BTN_LD, lbPanel, view.getResources(), R.drawable.leftdown, R.drawable.leftdown_p, R.drawable.leftdown))
				.setLayout(324, 324, 30, 190, 400/4, 400/4);
			buttons.addButton(BTN_LD, (CanvasButton)lbPanel.getItem(BTN_LD));
			lbPanel.addItem(new CanvasButton(BTN_RD, lbPanel, view.getResources(), R.drawable.rightdown, R.drawable.rightdown_p, R.drawable.rightdown))
				.setLayout(324, 324, 160, 190, 400/4, 400/4);
			buttons.addButton(BTN_RD, (CanvasButton)lbPanel.getItem(BTN_RD));
			
			CanvasPanel hbPanel = (CanvasPanel) cntPanel.addItem(new CanvasPanel(PANEL_CTL_CENTER, cntPanel));
			hbPanel.aspect = 1.5f;
			hbPanel.setAlign(CanvasObject.HALIGN_RIGHT, CanvasObject.VALIGN_CENTER);
			hbPanel.setSize(0, 0, 0.4f, 0);
			hbPanel.addItem(new CanvasButton(BTN_GAMEA, hbPanel, view.getResources(), R.drawable.m_game_a, R.drawable.m_game_a_p, R.drawable.m_game_a))
				.setLayout(216, 324, 50, 40, 468/4, 320/4);
			buttons.addButton(BTN_GAMEA, (CanvasButton)hbPanel.getItem(BTN_GAMEA));
			hbPanel.addItem(new CanvasButton(BTN_GAMEB, hbPanel, view.getResources(), R.drawable.m_game_b, R.drawable.m_game_b_p, R.drawable.m_game_b))
				.setLayout(216, 324, 50, 120, 468/4, 320/4);
			buttons.addButton(BTN_GAMEB, (CanvasButton)hbPanel.getItem(BTN_GAMEB));
			hbPanel.addItem(new CanvasButton(BTN_RANKING, hbPanel, view.getResources(), R.drawable.m_ranking, R.drawable.m_ranking_p, R.drawable.m_ranking))
				.setLayout(216, 324, 50, 200, 468/4, 320/4);
			buttons.addButton(BTN_RANKING, (CanvasButton)hbPanel.getItem(BTN_RANKING));
			
			break;
		case Main.STYLE3:
			// 左側
			CanvasPanel hPanel = (CanvasPanel) cntPanel.addItem(new CanvasPanel(PANEL_CTL_CENTER, cntPanel));
			hPanel.aspect = 1.5f;
			hPanel.setAlign(CanvasObject.HALIGN_LEFT, CanvasObject.VALIGN_CENTER);
			hPanel.setSize(0, 0, 0.4f, 0);
			hPanel.addItem(new CanvasButton(BTN_GAMEA, hPanel, view.getResources(), R.drawable.m_game_a, R.drawable.m_game_a_p, R.drawable.m_game_a))
				.setLayout(216, 324, 50, 40, 468/4, 320/4);
			buttons.addButton(BTN_GAMEA, (CanvasButton)hPanel.getItem(BTN_GAMEA));
			hPanel.addItem(new CanvasButton(BTN_GAMEB, hPanel, view.getResources(), R.drawable.m_game_b, R.drawable.m_game_b_p, R.drawable.m_game_b))
				.setLayout(216, 324, 50, 120, 468/4, 320/4);
			buttons.addButton(BTN_GAMEB, (CanvasButton)hPanel.getItem(BTN_GAMEB));
			hPanel.addItem(new CanvasButton(BTN_RANKING, hPanel, view.getResources(), R.drawable.m_ranking, R.drawable.m_ranking_p, R.drawable.m_ranking))
				.setLayout(216, 324, 50, 200, 468/4, 320/4);
			buttons.addButton(BTN_RANKING, (CanvasButton)hPanel.getItem(BTN_RANKING));

			// 右側
			CanvasPanel rbPanel = (CanvasPanel) cntPanel.addItem(new CanvasPanel(PANEL_CTL_RIGHT, cntPanel));
			rbPanel.aspect = 1.0f;
			rbPanel.setAlign(CanvasObject.HALIGN_RIGHT, CanvasObject.VALIGN_CENTER);
			rbPanel.setSize(0, 0, 0.6f, 0);
			rbPanel.addItem(new CanvasButton(BTN_LU, rbPanel, view.getResources(), R.drawable.leftup, R.drawable.leftup_p, R.drawable.leftup))
				.setLayout(324, 324, 30, 60, 400/4, 400/4);
			buttons.addButton(BTN_LU, (CanvasButton)rbPanel.getItem(BTN_LU));
			rbPanel.addItem(new CanvasButton(BTN_RU, rbPanel, view.getResources(), R.drawable.rightup, R.drawable.rightup_p, R.drawable.rightup))
				.setLayout(324, 324, 160, 60, 400/4, 400/4);
			buttons.addButton(BTN_RU, (CanvasButton)rbPanel.getItem(BTN_RU));
			rbPanel.addItem(new CanvasButton(BTN_LD, rbPanel, view.getResources(), R.drawable.leftdown, R.drawable.leftdown_p, R.drawable.leftdown))
				.setLayout(324, 324, 30, 190, 400/4, 400/4);
			buttons.addButton(BTN_LD, (CanvasButton)rbPanel.getItem(BTN_LD));
			rbPanel.addItem(new CanvasButton(BTN_RD, rbPanel, view.getResources(), R.drawable.rightdown, R.drawable.rightdown_p, R.drawable.rightdown))
				.setLayout(324, 324, 160, 190, 400/4, 400/4);
			buttons.addButton(BTN_RD, (CanvasButton)rbPanel.getItem(BTN_RD));
			break;
		}
	}
	
	/**
	 * 画像の割り当て
	 * 
	 * @param view ビュー
	 * @param lcp ﾃﾞｨｽﾌﾟﾚｲﾊﾟﾈﾙ
	 * @param fleft 左フレーム
	 * @param ftop 上フレーム
	 */
	private void setImage(SurfaceView view, CanvasPanel lcp, int fleft, int ftop) {
		// ロボット
		for(int i = 0; i < 10; i++) {
			// Every robot image is created up front, and draw only toggles visibility, never
			// adding or removing images.
			rbtImg[0][i][0] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.r1, null)));
			rbtImg[0][i][1] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.r2, null)));
			rbtImg[0][i][2] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.r3, null)));
			rbtImg[1][i][0] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.r1, null)));
			rbtImg[1][i][1] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.r2, null)));
			rbtImg[1][i][2] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.r3, null)));
		}
		for(int i = 0; i < 10; i++) {
			// Columns sit 46 apart from x = fleft + 10, so column 0 is at 30 and column 9 at 444;
			// lane 0 uses the upper rows and lane 1 rows about 255 lower.
			rbtImg[0][i][0].setLayout(512, 394, fleft + 0 + 10 + i * 46, ftop + 34 + 20, 40, 24);
			rbtImg[0][i][1].setLayout(512, 394, fleft + 0 + 10 + i * 46, ftop + 34 + 36, 40, 24);
			rbtImg[0][i][2].setLayout(512, 394, fleft + 0 + 10 + i * 46, ftop + 34 + 56, 40, 24);
			rbtImg[1][i][0].setLayout(512, 394, fleft + 0 + 10 + i * 46, ftop + 255 + 34, 40, 24);
			rbtImg[1][i][1].setLayout(512, 394, fleft + 0 + 10 + i * 46, ftop + 255 + 50, 40, 24);
			rbtImg[1][i][2].setLayout(512, 394, fleft + 0 + 10 + i * 46, ftop + 255 + 71, 40, 24);
		}
		// パーツ
		for(int i = 0; i < 2; i++) {
			prtImg[0][i][0] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.p1, null)));
			prtImg[0][i][1] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.p2, null)));
			prtImg[0][i][2] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.p3, null)));
			prtImg[1][i][0] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.p1, null)));
			prtImg[1][i][1] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.p2, null)));
			prtImg[1][i][2] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.p3, null)));
		}
		// Slot offsets 138 and 276 equal 3 * 46 and 6 * 46, the columns a robot occupies at
		// positions 7-8 and 13-14. Lane 1 runs right to left, so its slot 0 sits on the right at
		// 276 and its slot 1 at 138.
		prtImg[0][0][0].setLayout(512, 394, fleft + 2 + 138, ftop + 94 + 20, 26, 41);
		prtImg[0][0][1].setLayout(512, 394, fleft + 19 + 138, ftop + 94 + 20, 26, 41);
		prtImg[0][0][2].setLayout(512, 394, fleft + 38 + 138, ftop + 94 + 20, 26, 41);
		prtImg[0][1][0].setLayout(512, 394, fleft + 0 + 276, ftop + 94 + 20, 26, 41);
		prtImg[0][1][1].setLayout(512, 394, fleft + 17 + 276, ftop + 94 + 20, 26, 41);
		prtImg[0][1][2].setLayout(512, 394, fleft + 36 + 276, ftop + 94 + 20, 26, 41);
		prtImg[1][0][0].setLayout(512, 394, fleft + 0 + 276, ftop + 224 + 20, 26, 41);
		prtImg[1][0][1].setLayout(512, 394, fleft + 17 + 276, ftop + 224 + 20, 26, 41);
		prtImg[1][0][2].setLayout(512, 394, fleft + 36 + 276, ftop + 224 + 20, 26, 41);
		prtImg[1][1][0].setLayout(512, 394, fleft + 2 + 138, ftop + 224 + 20, 26, 41);
		prtImg[1][1][1].setLayout(512, 394, fleft + 19 + 138, ftop + 224 + 20, 26, 41);
		prtImg[1][1][2].setLayout(512, 394, fleft + 38 + 138, ftop + 224 + 20, 26, 41);
		// ｾｯﾄﾎﾞﾀﾝ
		getImg[0] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.g1, null)));
		getImg[1] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.g2, null)));
		getImg[2] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.g3, null)));
		getImg[3] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.g4, null)));
		// Order follows lane * 2 + position: lane 0 slot 0 on the left, slot 1 on the right, then
		// lane 1 slot 0 on the right and slot 1 on the left.
		getImg[0].setLayout(512, 394, fleft + 0 + 84, ftop + 98 + 20, 53, 74);
		getImg[1].setLayout(512, 394, fleft + 335, ftop + 98 + 20, 53, 74);
		getImg[2].setLayout(512, 394, fleft + 335, ftop + 190 + 20, 53, 74);
		getImg[3].setLayout(512, 394, fleft + 0 + 84, ftop + 190 + 20, 53, 74);
		// ｽｺｱ
		scrImg[0] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.s0, null)));
		scrImg[1] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.s1, null)));
		scrImg[2] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.s2, null)));
		scrImg[3] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.s3, null)));
		scrImg[4] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.s4, null)));
		scrImg[5] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.s5, null)));
		scrImg[6] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.s6, null)));
		scrImg[7] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.s7, null)));
		scrImg[8] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.s8, null)));
		scrImg[9] = (CanvasImage) lcp.addItem(new CanvasImage(0, lcp, Utl.getImage(view.getResources(), R.drawable.s9, null)));
		for(int i = 0; i < 10; i++) {
			// All digits share the ones-place spot, and draw shifts the higher places left.
			scrImg[i].setLayout(512, 394, fleft + 0 + 130, ftop + 28 - 20, 29, 44);
			scrImg[i].visible = false;
		}
	}
	
	/* (non Javadoc)
	 * @see com.zalvavan.android.robot.Scene#process(android.view.SurfaceView)
	 */
	@Override
	public void process(SurfaceView view) {
		// --- ｲﾍﾞﾝﾄ処理 -----------------------------------------------------------
		MotionEventEx event;
		// Drains every queued event before the tick, so several presses in one frame are all
		// handled in order.
		for(;;) {
			event = Main.event();
			if(event == null) break;
			
			switch(event.action) {
			case MotionEventEx.ACTION_DOWN:
				// 押したボタンを取得
				int btn = buttons.pressed(event.x, event.y);
				switch (btn) {
				case BTN_LU:
					// Setter moves count only while a game runs. Each press judges at once, so a
					// robot already at 8 (or 14) can still be fitted, while one at 7 (or 13) with
					// a wrong part costs a miss.
					if(mode == MODE_GAMEA || mode == MODE_GAMEB) {
						// セッターの移動
						setter.lane = 0;
						setter.position = 0;
						// 判定処理
						chkJudge();
					}
					break;
				case BTN_RU:
					if(mode == MODE_GAMEA || mode == MODE_GAMEB) {
						// セッターの移動
						setter.lane = 0;
						setter.position = 1;
						// 判定処理
						chkJudge();
					}
					break;
				case BTN_RD:
					if(mode == MODE_GAMEA || mode == MODE_GAMEB) {
						// セッターの移動
						setter.lane = 1;
						setter.position = 0;
						// 判定処理
						chkJudge();
					}
					break;
				case BTN_LD:
					if(mode == MODE_GAMEA || mode == MODE_GAMEB) {
						// セッターの移動
						setter.lane = 1;
						setter.position = 1;
						// 判定処理
						chkJudge();
					}
					break;
				case BTN_GAMEA:
				    // A new game can start only from idle or after game over, not during a miss or
				    // life-up effect.
				    if(mode == MODE_RESET || mode == MODE_END) {
				        Main.setAdview(false);
						initGame();
						// Setting prev too keeps the running game for the miss and life-up effects and
						// the GAME A/B label.
						prev = mode = MODE_GAMEA;
						parts[0] = new Parts(mode, random);
						parts[1] = new Parts(mode, random);
						Log.v("Factory", "GAME A");
				    }
					break;
				case BTN_GAMEB:
				    if(mode == MODE_RESET || mode == MODE_END) {
				        Main.setAdview(false);
						initGame();
						prev = mode = MODE_GAMEB;
						parts[0] = new Parts(mode, random);
						parts[1] = new Parts(mode, random);
						Log.v("Factory", "GAME B");
				    }
					break;
				case BTN_RANKING:
				    if(mode == MODE_RESET || mode == MODE_END) {
						Main.interruptThread();
						Intent intent = new Intent(Main.context, RankDevice.class);
						Main.context.startActivity(intent);
				    }
					break;
				default:
					break;
				}
				break;
			case MotionEventEx.ACTION_UP:
				// ボタンの解除
				buttons.clearPressed();
				break;
			default:
				break;
			}
		}
		
		// --- 処理 -----------------------------------------------------------
		if(!isPause) frame++;

		switch(mode) {
		case MODE_RESET:
			break;
		case MODE_GAMEA:
		case MODE_GAMEB:
			// setRobot spawns only on the full step; the half step at step / 2 only moves and
			// judges, which with step 7 means ticks 3 and 7.
			if(frame >= step || frame == step / 2) {
				// ロボットを追加
				setRobot(frame >= step);
				// 判定処理
				chkJudge();
			}
			break;
		case MODE_MISS:
			// エフェクトフレーム
			eframe++;
			// Every estep ticks the effect advances one phase; after six phases it ends and frame
			// restarts, so the next move comes at step / 2.
			if(eframe >= estep) {
				effect++;
				eframe = 0;
				if(effect == 6) {
					effect = 0;
					frame = 0;
					// The third miss ends the game and stores the score with 1 for GAME A or 2 for
					// GAME B, read from prev since mode is MISS now.
					if(miss >= 3) {
						// 記録
						Data.addScore(Main.context, 
								0, new Date(),
								prev == MODE_GAMEA ? 1 : 2, score);
						mode = MODE_END;
						Main.setAdview(true);
					} else {
						// Otherwise all robots, the missed one included, are cleared, and both
						// lanes get fresh Parts, since the old reservations pointed at cleared
						// robots.
						robots.clear();
						mode = prev;
						parts[0] = new Parts(mode, random);
						parts[1] = new Parts(mode, random);
					}
				}
			}
			if(eframe >= estep) {
				eframe = 0;
			}
			break;
		case MODE_LIFEUP:
			// エフェクトフレーム
			eframe++;
			if(eframe >= estep) {
				effect++;
				eframe = 0;
				if(effect == 6) {
					effect = 0;
					frame = 0;
					// A life-up ends by removing one miss; robots stay where they are and play
					// resumes in prev.
					miss--;
					mode = prev;
				}
			}
			if(eframe >= estep) {
				eframe = 0;
			}
		}
		// Wraps frame after a full step; in effect modes it keeps counting and wrapping, but only
		// the game modes act on it.
		if(frame >= step) frame = 0;
	}

	/* (non Javadoc)
	 * @see com.zalvavan.android.robot.Scene#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		// Fills the whole canvas light gray first, then updates visibility only in game, effect
		// and end modes; idle leaves the images as they were.
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.LTGRAY);
		canvas.drawPaint(p);

		// ﾊﾟﾈﾙがあれば描画
		if(mainPanel != null && lcp != null) {
			switch(mode) {
			case MODE_GAMEA:
			case MODE_GAMEB:
			case MODE_LIFEUP:
			case MODE_MISS:
			case MODE_END:
				// --- ﾃﾞｨｽﾌﾟﾚｲ描画 -----------------------------
				// ﾜｸ内オブジェクトの消去
				for(int i = 0; i < 2; i++) {
					for(int j = 0; j < 10; j++) {
						for(int k = 0; k < 3; k++) {
							rbtImg[i][j][k].visible = false;
						}
					}
				}

				// ﾜｸ内オブジェクトの設定
				p.setColor(Color.BLACK);
				for(Iterator<Robot> i = robots.iterator(); i.hasNext();) {
					Robot rbt = i.next();
					
					// Lane 0 runs left to right with column (position - 1) / 2, and lane 1 is
					// mirrored as 9 minus that. Position 21 gives 10, which clamps to 9 on lane 0
					// and to 0 on lane 1, so a robot past the end stays in the last column.
					int pos = 0;
					if(rbt.lane == 0) pos = (rbt.position - 1) / 2;
					else pos = 9 - (rbt.position - 1) / 2;
					
					if(pos > 9) pos = 9;
					else if(pos < 0) pos = 0;
					
					// Outside a miss every piece is shown except the robot's needed one, which
					// appears once isSet is true.
					if(mode != MODE_MISS) {
						rbtImg[rbt.lane][pos][0].visible = (
								rbt.isSet || rbt.parts != Parts.TYPE_HEAD);
						rbtImg[rbt.lane][pos][1].visible = (
								rbt.isSet || rbt.parts != Parts.TYPE_BODY);
						rbtImg[rbt.lane][pos][2].visible = (
								rbt.isSet || rbt.parts != Parts.TYPE_FOOT);
						// Writes the robot's reservation (-1, 0 or 1) beside its foot piece.
						canvas.drawText(rbt.isReserve + "", 
								rbtImg[rbt.lane][pos][2].left, rbtImg[rbt.lane][pos][2].top + 20, p);
					} else {
						// During a miss the missed robot blinks on even phases and never shows its
						// needed piece; other robots draw as usual.
						rbtImg[rbt.lane][pos][0].visible = (rbt.isMiss ? 
								(effect % 2 == 0 && rbt.parts != Parts.TYPE_HEAD) 
								: (rbt.isSet || rbt.parts != Parts.TYPE_HEAD));
						rbtImg[rbt.lane][pos][1].visible = (rbt.isMiss ? 
								(effect % 2 == 0 && rbt.parts != Parts.TYPE_BODY) 
								: (rbt.isSet || rbt.parts != Parts.TYPE_BODY));
						rbtImg[rbt.lane][pos][2].visible = (rbt.isMiss ? 
								(effect % 2 == 0 && rbt.parts != Parts.TYPE_FOOT) 
								: (rbt.isSet || rbt.parts != Parts.TYPE_FOOT));
					}
				}
				for(int i = 0; i < 2; i++) {
					for(int j = 0; j < 2; j++) {
						// A slot shows its current part unless it was just set, and a missed slot
						// blinks on even phases.
						prtImg[i][j][0].visible = 
							parts[i].isMiss[j] ? 
							(effect % 2 == 0 && !parts[i].isSet[j] && parts[i].parts[j] == Parts.TYPE_HEAD)
							: (!parts[i].isSet[j] && parts[i].parts[j] == Parts.TYPE_HEAD);
						prtImg[i][j][1].visible = 
							parts[i].isMiss[j] ? 
							(effect % 2 == 0 && !parts[i].isSet[j] && parts[i].parts[j] == Parts.TYPE_BODY)
							: (!parts[i].isSet[j] && parts[i].parts[j] == Parts.TYPE_BODY);
						prtImg[i][j][2].visible = 
							parts[i].isMiss[j] ? 
							(effect % 2 == 0 && !parts[i].isSet[j] && parts[i].parts[j] == Parts.TYPE_FOOT)
							: (!parts[i].isSet[j] && parts[i].parts[j] == Parts.TYPE_FOOT);
					}
				}
				// Writes each slot's reservation flag to its left.
				canvas.drawText(parts[0].reserve[0] + "", 
						prtImg[0][0][0].left - 20, prtImg[0][0][0].top, p);
				canvas.drawText(parts[0].reserve[1] + "", 
						prtImg[0][1][0].left - 20, prtImg[0][1][0].top, p);
				canvas.drawText(parts[1].reserve[0] + "", 
						prtImg[1][0][0].left - 20, prtImg[1][0][0].top, p);
				canvas.drawText(parts[1].reserve[1] + "", 
						prtImg[1][1][0].left - 20, prtImg[1][1][0].top, p);
				for(int i = 0; i < 4; i++) {
					// One highlight is lit, at index lane * 2 + position.
					getImg[i].visible = (setter.lane * 2 + setter.position == i);
				}
				// MISSの表示
				if(mode == MODE_MISS) {
					// In miss and life-up modes the newest mark blinks.
					lcp.getItem(IMG_MISS).visible = (miss > 0);
					lcp.getItem(IMG_MISS1).visible = (miss > 0) && (miss != 1 || effect % 2 == 0);
					lcp.getItem(IMG_MISS2).visible = (miss > 1) && (miss != 2 || effect % 2 == 0);
					lcp.getItem(IMG_MISS3).visible = (miss > 2) && (miss != 3 || effect % 2 == 0);
				} else if(mode == MODE_LIFEUP) {
					lcp.getItem(IMG_MISS).visible = (miss > 0);
					lcp.getItem(IMG_MISS1).visible = (miss > 0) && (miss != 1 || effect % 2 == 0);
					lcp.getItem(IMG_MISS2).visible = (miss > 1) && (miss != 2 || effect % 2 == 0);
					lcp.getItem(IMG_MISS3).visible = (miss > 2) && (miss != 3 || effect % 2 == 0);
				} else {
					lcp.getItem(IMG_MISS).visible = (miss > 0);
					lcp.getItem(IMG_MISS1).visible = (miss > 0);
					lcp.getItem(IMG_MISS2).visible = (miss > 1);
					lcp.getItem(IMG_MISS3).visible = (miss > 2);
				}
				lcp.getItem(IMG_GAMEA).visible = (mode == MODE_GAMEA) || (prev == MODE_GAMEA);
				lcp.getItem(IMG_GAMEB).visible = (mode == MODE_GAMEB) || (prev == MODE_GAMEB);
				break;
			}
			
			// 描画
			mainPanel.draw(canvas);
			
			// ｽｺｱ処理 --------
			int dig = 0;
			// Digits are drawn after the panel, right to left: the ones at the digit spot, then
			// tens, hundreds and thousands shifted 1.2, 2.4 and 3.6 widths left. Only four places
			// show, so 12345 shows 2345.
			dig = score % 10;
			scrImg[dig].draw(canvas);
			if(score > 9) {
				dig = (score / 10) % 10;
				scrImg[dig].draw(canvas, 
						scrImg[dig].left - (int)(scrImg[dig].width * 1.2),
						scrImg[dig].top);
			}
			if(score > 99) {
				dig = (score / 100) % 10;
				scrImg[dig].draw(canvas, 
						scrImg[dig].left - (int)(scrImg[dig].width * 2.4),
						scrImg[dig].top);
			}
			// After the thousands digit, the LCD top image is painted again so it lies over the
			// digits.
			if(score > 999) {
				dig = (score / 1000) % 10;
				scrImg[dig].draw(canvas, 
						scrImg[dig].left - (int)(scrImg[dig].width * 3.6),
						scrImg[dig].top);
			}
			// LCDﾄｯﾌﾟの描画 -------
			lcp.getItem(IMG_BACK_A).draw(canvas);

		}

		// ﾃｽﾄ描画 -----------------------
		p.setStyle(Paint.Style.STROKE);
		// Two 4-wide frames, gray inset 4 and blue inset 2, outline the main panel; these read
		// mainPanel, so draw needs start to have run first.
		p.setColor(Color.GRAY);
		p.setStrokeWidth(4);
		canvas.drawRect(new Rect(4, 4, mainPanel.width - 4, mainPanel.height - 4), p);
		p.setColor(Color.BLUE);
		p.setStrokeWidth(4);
		canvas.drawRect(new Rect(2, 2, mainPanel.width - 2, mainPanel.height - 2), p);
	}

}
