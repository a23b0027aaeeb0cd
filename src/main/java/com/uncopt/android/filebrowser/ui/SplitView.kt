/*
 * Lays out three children side by side from one horizontal offset, mPosition, which is the x
 * coordinate of the seam between a left pane (child 0) and a main pane (child 2), with a draggable
 * divider (child 1) drawn over the seam. Touch drags change mPosition through updatePosition and
 * relayoutChildren, and finishDrag hands the release to the Scroller and a runnable posted on the
 * divider, which fling or snap the seam toward 0 or the right stop. Key events are routed through
 * FocusContainer: onKeyDown moves focus inside the current target or starts long-press tracking,
 * onKeyLongPress switches stack or bar category, and onKeyUp turns a short Enter press into a
 * click. onMeasure must run before layout, drawing or dragging, because it sets gripWidth from the
 * divider and clamps mPosition.
 */
package com.uncopt.android.filebrowser.ui

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Parcelable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import android.widget.ViewAnimator

import com.uncopt.android.filebrowser.Dimen
import com.uncopt.android.filebrowser.Drawable2
import com.uncopt.android.filebrowser.FileBrowserInstance
import com.uncopt.android.filebrowser.ViewIds
import com.uncopt.android.filebrowser.stack.Stack
import com.uncopt.android.filebrowser.stack.StackManager

/**
 * 分割ビューコンテナ<br/>
 * 画面の左右分割が可能
 */
public class SplitView(context: Context?, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    /**
     * Measured width of the divider, refreshed on each onMeasure; the rightmost allowed seam is
     * the view width minus this value.
     */
    private var gripWidth: Int = 0
    /**
     * Animates the seam for flings and snaps started in finishDrag; it is internal and is also
     * exposed through the companion, so code outside the class can read it.
     */
    internal var scroller: Scroller = Scroller(context)
    /**
     * Pixels per dp. If the context is null, the chain yields null and the !! throws during
     * construction.
     */
    private val density: Float = context?.resources?.displayMetrics!!.density
    /**
     * Base size from the scale3 dimension. It is the fallback snap distance and part of minWidth.
     */
    private val refHeight = context?.resources!!.getDimensionPixelSize(Dimen.scale3)
    /**
     * Raw screen coordinates recorded at ACTION_DOWN; ACTION_MOVE measures slop as the raw
     * distance from them.
     */
    public var mTouchX: Float = -1F
    public var mTouchY: Float = -1F
    /**
     * Distance from the divider's left edge to the finger at ACTION_DOWN, subtracted from later x
     * values so the grabbed point stays under the finger. For example, a down at x=500 with the
     * divider at 298 gives 202, so a move to x=450 requests seam 248.
     */
    private var touchOffset: Int = 0
    /**
     * True once the gesture has been claimed as a divider drag. It stays true until the next
     * ACTION_DOWN, so the rest of the gesture, including its UP, reaches children only as CANCEL.
     */
    private var accepted: Boolean = false
    /**
     * True from ACTION_DOWN while the gesture may still become a drag. It is cleared when vertical
     * motion, or a swipe toward a stop the divider already sits at, rules the drag out.
     */
    private var tracking: Boolean = false
    /**
     * Cap on fling speed: 1000 dp per second, in pixels per second, which matches the units of
     * computeCurrentVelocity(1000).
     */
    private val maxVelocity = 1000 * density
    /**
     * Obtained only when a drag is accepted and recycled in finishDrag; it is null otherwise, so
     * every use goes through ?.
     */
    private var tracker: VelocityTracker? = null
    /**
     * While this or snapping is set, the next ACTION_DOWN force-finishes the scroller, so a new
     * touch stops a running animation.
     */
    private var flinging: Boolean = false
    internal var snapping: Boolean = false
    // リソースが取得できない場合は基準の高さを用いる
    private val snapDistance: Int = resources?.getDimensionPixelSize(Dimen.snap_distance) ?: refHeight
    /**
     * Distance in pixels a finger must travel before the gesture is classified; 4 dp when the
     * framework value is unavailable.
     */
    private val touchSlop: Float = ViewConfiguration.get(context!!)?.scaledTouchSlop?.toFloat() ?: density * 4
    /**
     * Smallest width either pane is measured and laid out with: 144 dp plus twice refHeight. For
     * example, density 2 and a refHeight of 48 give 288 + 96 = 384.
     */
    val minWidth: Int = Math.round(144 * density) + refHeight * 2
    /**
     * Negative offset of the divider's left edge from the seam, so the divider straddles the seam.
     * At density 2 this is -4, which puts the divider at 296 for a seam at 300.
     */
    private val gripMargin: Int = Math.round(-2 * density)
    /**
     * Seam x in pixels. At 0 the left pane is hidden; width minus gripWidth is the rightmost stop.
     * updatePosition and onMeasure keep it in that range, while setmPosition and
     * onRestoreInstanceState assign it directly.
     */
    public var mPosition: Int = 0
    /**
     * Key repeat count recorded when long-press tracking starts; -1 means no key is being tracked.
     * Every key up resets it.
     */
    private var repeatCount: Int = -1
    /**
     * Set when a long press of Enter produced a long click, so the matching key up does not also
     * click.
     */
    private var longPress: Boolean = false

    init {
        setAlwaysDrawnWithCacheEnabled(false)
        setBackgroundResource(Drawable2.focus_indicator)
    }

    /**
     * 左右それぞれの領域の最小幅を取得する
     * @return 最小幅
     */
    @JvmName("minWidthOf")
    public fun getMinWidth(): Int {
        // The minWidth property already generates a JVM getter named getMinWidth, so this function
        // needs the separate JVM name minWidthOf to avoid a signature clash.
        return minWidth
    }

    /**
     * 移動可能フォーカスの検出を無効化し、自身をフォーカス保持コンポーネントとする<br/>
     * @param direction フォーカスの方向
     * @return 自身へのカーソル移動
     * @see android.view.ViewGroup#focusSearch(int)
     */
    override fun focusSearch(direction: Int): View? {
        // Returning this for every direction keeps the framework's focus navigation from leaving
        // this view; arrow keys are interpreted in onKeyDown and onKeyLongPress instead.
        return this
    }

    /**
     * 移動可能フォーカスの検出を無効化する<br/>
     * @param focused 現在フォーカスを持つコンポーネント
     * @param direction フォーカスの方向
     * @return 自身へのカーソル移動
     * @see android.view.ViewGroup#focusSearch(android.view.View, int)
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        // As with the other overload, focus stays on this view whatever child or direction is
        // passed.
        return this
    }

    /**
     * 子コンポーネントのフォーカス要求を処理する<br/>
     * @param child     フォーカス要求元の子コンポーネント
     * @param focused   フォーカスコンポーネント
     * @see android.view.ViewGroup#requestChildFocus(android.view.View, android.view.View)
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
    }

    /**
     * キー入力イベントを処理する<br/>
     * キー入力イベントが消費された場合はtrueを返す<br/>
     * @param keyCode   イベントキーコード
     * @param event     キー入力イベント
     * @return true     キー入力イベントを消費した場合　　　　
     * @see android.view.KeyEvent
     * @see android.view.View#onKeyLongPress(int, android.view.KeyEvent)
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        // Any non-null event is reported as consumed, even a key that matches no branch below.
        var consumed = false
        if (event != null) {
            // Read once: every branch compares against these snapshots, and update writes to
            // FocusContainer, not to them.
            val stack = FocusContainer.stack
            val category = FocusContainer.category
            // A long press of MENU (onKeyDown tracks the key for it) opens the command line.
            if (keyCode == KeyEvent.KEYCODE_MENU) com.uncopt.android.filebrowser.BrowserActions.openCommandLine()
            // アクションバーに焦点のあるキー入力イベント
            if (category == FocusContainerCategory.ACTION_BAR) {
                // Categories form a vertical chain, ACTION_BAR, ADAPTER_VIEW, SPLIT_ACTION_BAR.
                // These moves fire only on a long press, which onKeyDown starts when setFocus
                // could not move in that direction or there is no target.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // 下矢印キー
                    FocusContainer.update(stack, FocusContainerCategory.ADAPTER_VIEW)
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 左矢印キー
                    if (mPosition >= snapDistance && stack == Stack.MAIN.getId()) {
                        // Switching to the LEFT stack needs a left pane at least snapDistance
                        // wide. For example, with snapDistance 48, a seam at 30 keeps focus on
                        // MAIN.
                        FocusContainer.update(Stack.LEFT.getId(), category)
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 右矢印キー
                    if (mPosition <= getWidth() - snapDistance && stack == Stack.LEFT.getId()) {
                        // Switching back to MAIN needs at least snapDistance of main pane showing.
                        // For example, with width 1080 and snapDistance 48, a seam at 1040 blocks
                        // the move, since 1040 > 1032.
                        FocusContainer.update(Stack.MAIN.getId(), category)
                    }
                }
            } else if (category == FocusContainerCategory.ADAPTER_VIEW) {
                // 一覧操作に焦点のあるキー入力イベント
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // 上矢印キー
                    FocusContainer.update(stack, FocusContainerCategory.ACTION_BAR)
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // 下矢印キー
                    FocusContainer.update(stack, FocusContainerCategory.SPLIT_ACTION_BAR)
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 左矢印キー
                    if (mPosition >= snapDistance && stack == Stack.MAIN.getId()) {
                        // Same width rule as in the action bar branch; the list category is kept
                        // across the stack switch.
                        FocusContainer.update(Stack.LEFT.getId(), category)
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 右矢印キー
                    if (mPosition <= getWidth() - snapDistance && stack == Stack.LEFT.getId()) {
                        FocusContainer.update(Stack.MAIN.getId(), category)
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 改行キー
                    longPress = findStackViews(FocusContainer.stack).list?.performLongClickOnFocus() ?: false
                }
            } else if (category == FocusContainerCategory.SPLIT_ACTION_BAR) {
                // 下部アクションバーに焦点のあるキー入力イベント
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // 上矢印キー
                    FocusContainer.update(stack, FocusContainerCategory.ADAPTER_VIEW)
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 左矢印キー
                    if (mPosition >= snapDistance && stack == Stack.MAIN.getId()) {
                        FocusContainer.update(Stack.LEFT.getId(), category)
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 右矢印キー
                    if (mPosition <= getWidth() - snapDistance && stack == Stack.LEFT.getId()) {
                        FocusContainer.update(Stack.MAIN.getId(), category)
                    }
                }
            }
            // Also reached for keys with no branch, so the framework's long-press handling never
            // runs for this view.
            consumed = true
        }
        return consumed
    }

    /**
     * キー入力イベントを処理する<br/>
     * キー入力イベントが消費された場合はtrueを返す<br/>
     * @param keyCode   イベントキーコード
     * @param event     キー入力イベント
     * @return true     キー入力イベントを消費した場合　　　　
     * @see android.view.KeyEvent
     * @see android.view.KeyEvent#KEYCODE_DPAD_CENTER
     * @see android.view.KeyEvent#KEYCODE_ENTER
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // For Enter or center, a click happens only if onKeyDown recorded a hold (repeatCount set)
        // and no long click was performed during it.
        var consumed = false
        if (event != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER) {
                // 改行
                if (repeatCount != -1 && !longPress) {
                    // State is cleared here because the early return below skips the reset at the
                    // end of the block.
                    repeatCount = -1
                    longPress = false
                    val stackViews = findStackViews(FocusContainer.stack)
                    val category = FocusContainer.category
                    // Target is chosen as in onKeyDown; any category other than the two bars maps
                    // to the list.
                    val focus = when (category) {
                        FocusContainerCategory.ACTION_BAR -> stackViews.actionBar
                        FocusContainerCategory.SPLIT_ACTION_BAR ->
                            stackViews.splitActionBar
                        else -> stackViews.list
                    }
                    if (focus != null) {
                        // Returns the click result directly, bypassing super.onKeyUp.
                        return focus.performClickOnFocus()
                    }
                }
            }
            // Every other key up, and an Enter up after a long click, clears tracking state and is
            // passed to the framework.
            repeatCount = -1
            longPress = false
            consumed = super.onKeyUp(keyCode, event)
        }
        return consumed
    }

    /**
     * キー入力イベントを処理する<br/>
     * キー入力イベントが消費された場合はtrueを返す<br/>
     * @param keyCode   イベントキーコード
     * @param event     キー入力イベント
     * @return true     キー入力イベントを消費した場合　　　　
     * @see android.view.KeyEvent
     * @see android.view.KeyEvent#KEYCODE_DPAD_UP
     * @see android.view.KeyEvent#KEYCODE_DPAD_DOWN
     * @see android.view.KeyEvent#KEYCODE_DPAD_LEFT
     * @see android.view.KeyEvent#KEYCODE_DPAD_RIGHT
     * @see android.view.KeyEvent#KEYCODE_PAGE_DOWN
     * @see android.view.KeyEvent#KEYCODE_SPACE
     * @see android.view.KeyEvent#KEYCODE_MENU
     * @see android.view.KeyEvent#KEYCODE_M
     * @see android.view.KeyEvent#KEYCODE_ALT_LEFT
     * @see android.view.KeyEvent#KEYCODE_ALT_RIGHT
     * @see android.view.KeyEvent#KEYCODE_DPAD_CENTER
     * @see android.view.KeyEvent#KEYCODE_ENTER
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var consumed = false
        if (event != null) {
            // Focus target is resolved from FocusContainer's current stack and category on every
            // key down.
            val stackViews: FocusTargets = findStackViews(FocusContainer.stack)
            val category = FocusContainer.category
            val focus = when (category) {
                FocusContainerCategory.ACTION_BAR -> stackViews.actionBar
                FocusContainerCategory.SPLIT_ACTION_BAR -> stackViews.splitActionBar
                else -> stackViews.list
            }
            // 長押し追跡中に記録した回数を超えて繰り返されたイベントはスーパークラスに委譲する
            if (repeatCount == -1 || event.getRepeatCount() <= repeatCount) {
                // consumed starts true in this branch, so page and space keys report handled even
                // with no focus target.
                consumed = true
                // MENU is always tracked, so holding it reaches onKeyLongPress, which opens the
                // command line.
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // メニューキー
                    event.startTracking()
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // 上矢印キー
                    val track = if (focus != null)
                        !focus.setFocus(View.FOCUS_UP, event.isShiftPressed()) else true
                    // setFocus returns true when focus moved. Tracking starts only when it did not
                    // move, or there is no target, so holding an arrow at a boundary becomes a
                    // long press that switches stack or category.
                    if (track) {
                        // カーソルの長押し
                        repeatCount = event.repeatCount
                        // Recording the repeat count at the first failed move sends later repeats
                        // of the same hold, which carry higher counts, to super.
                        event.startTracking()
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // 下矢印キー
                    val track = if (focus != null)
                        !focus.setFocus(View.FOCUS_DOWN, event.isShiftPressed()) else true
                    if (track) {
                        // カーソルの長押し
                        repeatCount = event.repeatCount
                        event.startTracking()
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // 左矢印キー
                    val track = if (focus != null)
                        !focus.setFocus(View.FOCUS_LEFT, event.isShiftPressed()) else true
                    if (track) {
                        // カーソルの長押し
                        repeatCount = event.repeatCount
                        event.startTracking()
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // 右矢印キー
                    val track = if (focus != null)
                        !focus.setFocus(View.FOCUS_RIGHT, event.isShiftPressed()) else true
                    if (track) {
                        // カーソルの長押し
                        repeatCount = event.repeatCount
                        event.startTracking()
                    }
                } else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                    // スクロールキー
                    focus?.setFocus(View.FOCUS_DOWN, true)
                } else if (keyCode == KeyEvent.KEYCODE_PAGE_UP) {
                    // スクロールキー
                    focus?.setFocus(View.FOCUS_UP, true)
                } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                    // スクロールキー
                    focus?.setFocus(View.FOCUS_DOWN, true)
                } else if (keyCode == KeyEvent.KEYCODE_M
                        || keyCode == KeyEvent.KEYCODE_ALT_LEFT
                        || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
                    // メニュー表示
                    consumed = focus != null && focus.performMenuOnFocus()
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 改行
                    if (focus != null) {
                        // カーソルの長押し
                        repeatCount = event.repeatCount
                        // Enter only records the hold here; the click is deferred to onKeyUp so a
                        // long hold can be handled by onKeyLongPress first.
                        event.startTracking()
                    }
                } else {
                    // Keys not listed above go to the framework.
                    consumed = super.onKeyDown(keyCode, event)
                }
            } else {
                consumed = super.onKeyDown(keyCode, event)
            }
        }
        return consumed
    }

    /**
     * フォーカスの変更を検出し、フォーカスコントローラの選択対象を変更する<br/>
     * @param gainFocus 取得の可否
     * @param direction 方向
     * @param prev      以前のフォーカス
     * @see android.view.View#onFocusChanged(boolean, int, android.graphics.Rect)
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, prev: Rect?) {
        super.onFocusChanged(gainFocus, direction, prev)
        // On gaining focus, the stack is inferred from the seam. At 0 only the main pane shows; a
        // seam within snapDistance of the right edge means the left pane fills the view; anything
        // between keeps StackManager's current stack. Focus always lands on the list category.
        if (gainFocus) {
            // 現在表示中のスタックに更新
            val stack = when {
                mPosition == 0 -> Stack.MAIN.getId()
                mPosition >= this.getWidth() - snapDistance -> Stack.LEFT.getId()
                else -> StackManager.getCurrentStack().getId()
            }
            FocusContainer.update(stack, FocusContainerCategory.ADAPTER_VIEW)
        } else {
            // On losing focus no stack or category is set; only a change notification is
            // requested.
            FocusContainer.notifyIfChanged()
        }
    }

    /**
     * スタックに属するフォーカス可能コンポーネントを取得する<br/>
     * @param stack 識別子
     * @return フォーカスコントローラ
     * @see com.uncopt.android.filebrowser.stack.Stack
     */
    private fun findStackViews(stack: Int): FocusTargets {
        // Stack ids double as the view ids of the pane containers. If the container is missing,
        // the null result fails this non-null cast and throws. Each of the three lookups below
        // yields null when its view is absent or not Focusable; for the bars, the target is
        // whichever child the ViewAnimator currently shows.
        val container = findViewById<View>(stack) as ViewGroup
        return FocusTargets(
                (container.findViewById<View>(ViewIds.action_bar_switcher) as? ViewAnimator)
                        ?.getCurrentView() as? com.uncopt.android.filebrowser.ui.Focusable,
                (container.findViewById<View>(ViewIds.adapter_view) as? CommonListAdapterView) as? com.uncopt.android.filebrowser.ui.Focusable,
                (container.findViewById<View>(ViewIds.split_action_bar_switcher) as? ViewAnimator)
                        ?.getCurrentView() as? com.uncopt.android.filebrowser.ui.Focusable)
    }

    /**
     * 分割表示の有無を取得する
     * @return 分割表示
     */
    public fun isOpen(): Boolean {
        // Open as soon as the left pane shows any width, even a few pixels less than snapDistance.
        return mPosition > 0
    }

    /**
     * ビューの状態を保存する<br/>
     * @return 保存した状態
     * @see android.view.ViewGroup#onSaveInstanceState()
     */
    override fun onSaveInstanceState(): Parcelable? {
        val state = SplitState(super.onSaveInstanceState())
        // Saved as a fraction of the width, e.g. seam 540 of 1080 saves 0.5. Float division means
        // a zero width yields NaN or infinity instead of throwing.
        state.position = mPosition.toFloat() / this.getWidth()
        return state
    }

    /**
     * ビューの状態を復元する<br/>
     * @param parcelable   保存済みビューの状態
     * @see android.view.ViewGroup#onRestoreInstanceState(android.os.Parcelable)
     */
    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // Any Parcelable other than SplitState fails this cast.
        val savedState = parcelable as SplitState
        super.onRestoreInstanceState(savedState.getSuperState())
        val context = getContext()
        // Falls back to FileBrowserInstance.activity when the view's context is not itself an
        // Activity.
        val activity = if (context is Activity) context else FileBrowserInstance.activity
        val display = activity.getWindowManager()?.getDefaultDisplay()
        // Uses the display width rather than getWidth(), so the result does not depend on this
        // view having been laid out; a null display throws here.
        val screenWidth = display?.getWidth()!!
        // For example, 0.25 on a 1440 px display restores 360, and NaN rounds to 0. No clamping
        // happens here; onMeasure applies it.
        mPosition = Math.round(screenWidth.toFloat() * savedState.position)
        // The next measure clamps the restored seam, and layout places the children at it.
        this.requestLayout()
    }

    /**
     * ビューの描画準備を行う<br/>
     * @param widthMeasureSpec     幅の設定ポリシー
     * @param heightMeasureSpec    高さの設定ポリシー
     * @see android.view.View#onMeasure(int, int)
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // Width must be bounded because the seam and both pane widths derive from it.
        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            throw IllegalArgumentException("SplitView cannot have UNSPECIFIED width dimension")
        }
        // Children are measured only when both sizes are positive; otherwise only this view's size
        // is set and gripWidth keeps its old value.
        if (heightSize > 0 && widthSize > 0) {
            if (heightMode != View.MeasureSpec.UNSPECIFIED && heightSize <= 0) {
                throw IllegalStateException("Not enough vertical space to draw the grip")
            }
            // Child roles are fixed by index: 0 is the left pane, 1 the divider, 2 the main pane.
            if (getChildCount() != 3) {
                throw IllegalStateException("SplitView must have 3 children.")
            }
            val scrap = getChildAt(0)
            val divider = getChildAt(1)
            val secondView = getChildAt(2)
            // 上下座標は制御しないためwrap_contentとする
            divider.measure(
                    View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST))
            // This width is used by layout, drag limits, clamping and flings until the next
            // measure.
            gripWidth = divider.getMeasuredWidth()
            // 横軸の位置制御
            if (mPosition > widthSize - gripWidth) {
                mPosition = widthSize - gripWidth
            }
            // Each pane is measured at least minWidth wide even when less of it is visible. For
            // example, width 1080, minWidth 384 and seam 200 give a 384 left pane (200 visible)
            // and an 880 main pane.
            val firstWidth = Math.max(mPosition, minWidth)
            val secondWidth = Math.max(widthSize - mPosition, minWidth)
            // 子コンポーネントの大きさを設定する
            // 左右は必ず子コンポーネントで満たす
            scrap.measure(
                    View.MeasureSpec.makeMeasureSpec(firstWidth, View.MeasureSpec.EXACTLY),
                    heightMeasureSpec)
            secondView.measure(
                    View.MeasureSpec.makeMeasureSpec(secondWidth, View.MeasureSpec.EXACTLY),
                    heightMeasureSpec)
        }
        // Reports the spec sizes unchanged, whatever their mode.
        this.setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * 子コンポーネントを描画する<br/>
     * @param canvas   描画先キャンバス
     * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
     */
    override fun dispatchDraw(canvas: Canvas) {
        // Draws the main pane first, then the left pane only when the seam is past 0 (at 0 it lies
        // entirely left of the view), and finally the divider, so the divider stays on top of both
        // panes.
        val drawingTime = getDrawingTime()
        val secondView = getChildAt(2)
        drawChild(canvas, secondView, drawingTime)
        if (mPosition > 0) {
            val scrap = getChildAt(0)
            drawChild(canvas, scrap, drawingTime)
        }
        val divider = getChildAt(1)
        if (divider?.getVisibility() == View.VISIBLE) {
            drawChild(canvas, divider, drawingTime)
        }
    }

    /**
     * ビューのレイアウトを決定する<br/>
     * @param changed   変更の有無
     * @param left      レイアウト左
     * @param top       レイアウト上
     * @param right     レイアウト右
     * @param bottom    レイアウト下
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The left pane ends at the seam and extends past 0 when the seam is under minWidth; the
        // main pane starts at the seam and may run past the right edge. For example, seam 200 and
        // minWidth 384 in a 1080 view give a left pane from -184 to 200 and a main pane from 200
        // to 1080.
        val firstWidth = Math.max(mPosition, minWidth)
        val secondWidth = Math.max(right - left - mPosition, minWidth)
        // 左座標の位置を反映する
        val scrap = this.getChildAt(0)
        scrap.layout(mPosition - firstWidth, 0, mPosition, bottom - top)
        val secondView = getChildAt(2)
        secondView.layout(mPosition, 0, mPosition + secondWidth, bottom - top)
        val divider = getChildAt(1)
        // At density 2, with a grip width of 24, a seam at 200 places the divider from 196 to 220.
        divider.layout(mPosition + gripMargin, 0, mPosition + gripMargin + gripWidth, bottom - top)
    }

    /**
     * レイアウトの位置を変更する<br/>
     * 決定済みのポジションを基にレイアウトを再構成する
     */
    private fun relayoutChildren() {
        // 各子コンポーネントの位置を再調整する
        val divider = getChildAt(1)
        // Used during drags in place of requestLayout. Panes are re-measured only when their
        // required width changed, otherwise just shifted; nothing is done when the divider's left
        // already equals the seam.
        if (divider.getLeft() != mPosition) {
            // 自身の座標
            val left = 0
            val right = this.getWidth()
            val top = 0
            val bottom = this.getHeight()
            val secondView = getChildAt(2)
            val secondWidth = Math.max(right - left - mPosition, minWidth)
            // While the seam is more than minWidth from the right edge, the main pane's width
            // follows it and is re-measured on each move. Closer than that, its width stays at
            // minWidth and it is only shifted.
            if (secondView.getWidth() != secondWidth) {
                // 現状のレイアウトからサイズを変更する必要がある場合
                secondView.measure(
                        View.MeasureSpec.makeMeasureSpec(secondWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY))
                secondView.layout(
                        left + mPosition, top, left + mPosition + secondWidth, bottom)
            } else {
                // Shifts by the difference between the target left, the seam, and the current
                // left.
                secondView.offsetLeftAndRight(left + mPosition - secondView.getLeft())
            }
            val scrap = this.getChildAt(0)
            val firstWidth = Math.max(mPosition, minWidth)
            // Mirror case: below minWidth the left pane keeps width minWidth and slides, so
            // opening it from 0 reveals its right edge first.
            if (scrap.getWidth() != firstWidth) {
                // 現状のレイアウトからサイズを変更する必要がある場合
                scrap.measure(
                        View.MeasureSpec.makeMeasureSpec(firstWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY))
                scrap.layout(
                        left + mPosition - firstWidth, top, left + mPosition, bottom)
            } else {
                // The target left is the seam minus the width, e.g. seam 100 and width 384 give
                // -284.
                scrap.offsetLeftAndRight(left + mPosition - firstWidth - scrap.getLeft())
            }
            // dividerのレイアウトは変更せず移動のみ
            divider.offsetLeftAndRight(left + mPosition + gripMargin - divider.getLeft())
            // Redraw is needed because dispatchDraw decides from the seam whether to draw the left
            // pane.
            this.invalidate()
        }
    }

    /**
     * ビューに処理を委譲する<br/>
     * @param event   入力イベント
     * @return 処理の有無
     * @see android.view.ViewGroup#dispatchTouchEvent(android.view.MotionEvent)
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        var handled = false
        if (event == null) {
            return handled
        }
        // Masks off the pointer index bits so actions compare as their base type.
        val action = event.getAction() and MotionEvent.ACTION_MASK
        if (action == MotionEvent.ACTION_DOWN) {
            if (flinging || snapping) {
                scroller.forceFinished(true)
            }
            tracking = true
            accepted = false
            mTouchX = event.getRawX()
            mTouchY = event.getRawY()
            val divider = getChildAt(1)
            touchOffset = Math.round(event.getX() - divider.getLeft())
            // プレスイベントの反映
            super.dispatchTouchEvent(event)
            // ACTION_DOWN is always claimed, so the rest of the gesture is delivered here even if
            // no child handled the press.
            handled = true
        } else {
            // A cancel or release after an accepted drag settles the divider. An unaccepted
            // gesture just stops being a drag candidate, and the event passes on to the children
            // below.
            if (action == MotionEvent.ACTION_CANCEL) {
                if (accepted) {
                    tracker?.addMovement(event)
                    finishDrag(event)
                } else {
                    tracking = false
                }
            } else if (action == MotionEvent.ACTION_UP) {
                if (accepted) {
                    tracker?.addMovement(event)
                    finishDrag(event)
                } else {
                    tracking = false
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Classifies the gesture once, on the first move that exceeds the slop; vertical
                // motion is checked first, so a diagonal move past both slops is never a drag.
                if (tracking && !accepted) {
                    val offsetX = event.getRawX() - mTouchX
                    val offsetY = event.getRawY() - mTouchY
                    // Rightmost allowed seam, the same stop updatePosition clamps to.
                    val viewWidth = getWidth() - gripWidth
                    // タッチ移動可能な範囲
                    if (Math.abs(offsetY) > touchSlop) {
                        // Vertical motion leaves the whole remaining gesture to the children.
                        tracking = false
                    } else if (mPosition == 0 && offsetX < -touchSlop) {
                        // A left swipe with the pane closed, or a right swipe at the right stop,
                        // cannot move the divider, so the gesture is released.
                        tracking = false
                    } else if (mPosition == viewWidth && offsetX > touchSlop) {
                        tracking = false
                    } else if (mPosition > 0 && offsetX < -touchSlop) {
                        // 仕切り表示中に左スワイプ
                        accepted = true
                        val divider = getChildAt(1)
                        // Shows the divider pressed until finishDrag clears it, and stops any
                        // running animation, so the drag starts from the current seam.
                        divider.setPressed(true)
                        scroller.forceFinished(true)
                        tracker = VelocityTracker.obtain()
                    } else if (mPosition < viewWidth && offsetX > touchSlop) {
                        // 仕切りが右端にない状態で右スワイプ
                        accepted = true
                        val divider = getChildAt(1)
                        divider.setPressed(true)
                        scroller.forceFinished(true)
                        tracker = VelocityTracker.obtain()
                    }
                }
                // Runs on the same move that accepted the drag, so the seam follows the finger
                // immediately.
                if (if (tracking) accepted else false) {
                    // 位置調整処理
                    tracker?.addMovement(event)
                    // View-relative x minus touchOffset becomes the requested seam; updatePosition
                    // clamps it.
                    val x = Math.round(event.getX())
                    updatePosition(x - touchOffset)
                }
            }
            if (accepted) {
                // ドラッグ中はその動きを反映せず、ドラッグ中である事実のみを示す
                // キャンセルイベントの反映
                val middleAction = MotionEvent.obtain(event)
                middleAction.setAction(MotionEvent.ACTION_CANCEL)
                super.dispatchTouchEvent(middleAction)
                // The copy is returned to MotionEvent's pool, and the original event is left
                // unchanged for the caller.
                middleAction.recycle()
                handled = true
            } else {
                // Before acceptance, children see events unchanged, and their result decides
                // handled.
                handled = super.dispatchTouchEvent(event)
            }
        }
        return handled
    }

    /**
     * ドラッグ操作に応じてポジションを画面スナップ位置に吸着させる<br/>
     * ドラッグ操作時の速度としきい値により、フリングまたはスナップのスクロールを開始する
     * @param event ドラッグイベント
     */
    private fun finishDrag(event: MotionEvent) {
        tracking = false
        snapping = false
        flinging = true
        // The final x is applied first, so the snap checks below see the release position.
        updatePosition(Math.round(event.getX()) - touchOffset)
        // Velocity is computed in pixels per second from the movements added since acceptance.
        tracker?.computeCurrentVelocity(1000)
        val xvel = tracker?.getXVelocity() ?: 0F
        // Keeps the sign and caps the magnitude. For example, at density 2, xvel -3500 becomes
        // -2000, and xvel 0 stays 0.
        val x = if (xvel == 0F) 0F else if (xvel < 0F) -1F else 1F
        val vx = x * Math.min(Math.abs(xvel), maxVelocity)
        // The tracker is released here, so the next accepted drag obtains a fresh one.
        tracker?.recycle()
        tracker = null
        val divider = getChildAt(1)
        divider.setPressed(false)
        val viewWidth = getWidth() - gripWidth
        // Any speed above 1 px/s flings within 0..viewWidth; with zero y velocity, the y bounds
        // keep y at 0. The posted runnable drives the animation frames.
        if (Math.abs(vx) > 1) {
            scroller.fling(mPosition, 0, Math.round(vx), 0, 0, viewWidth, 0, 1)
            divider.post(SplitViewFlingRunnable(this, divider, viewWidth))
        } else if (mPosition > 0 && mPosition < snapDistance) {
            // スナップ領域の計算
            val dx = -mPosition
            // A slow release within snapDistance of 0 closes the pane. Duration grows with the
            // square of the distance, e.g. 40 px takes 160 ms.
            snapping = true
            scroller.startScroll(mPosition, 0, dx, 0, dx * dx / 10)
            divider.post(SplitViewScrollRunnable(this, divider))
        } else if (mPosition < viewWidth && viewWidth - mPosition < snapDistance) {
            // Mirror snap to the right stop. For example, viewWidth 1056 and seam 1026 give dx 30
            // and 90 ms. A slow release elsewhere leaves the seam where it is.
            val dx = viewWidth - mPosition
            snapping = true
            scroller.startScroll(mPosition, 0, dx, 0, dx * dx / 10)
            divider.post(SplitViewScroller(this, divider))
        }
    }

    /**
     * 仕切りの位置を変更する<br/>
     * @param x 変更後の位置
     */
    private fun updatePosition(x: Int) {
        // Clamps to 0..width minus gripWidth and relays out only when the stored seam actually
        // changes. For example, with width 1080 and grip width 24, x -10 gives 0 and x 2000 gives
        // 1056.
        if (mPosition != x) {
            // ポジションが変更されている場合のみ
            if (x <= 0) {
                // 最左端
                if (mPosition != 0) {
                    mPosition = 0
                    relayoutChildren()
                }
            } else if (x >= getWidth() - gripWidth) {
                // 最右端
                if (mPosition != getWidth() - gripWidth) {
                    mPosition = getWidth() - gripWidth
                    relayoutChildren()
                }
            } else {
                // 中央
                mPosition = x
                relayoutChildren()
            }
        }
    }

    /**
     * Module-internal entry that moves the seam with the same clamping and relayout as a drag.
     */
    internal fun movePosition(x: Int) = updatePosition(x)

    fun getmPosition(): Int = mPosition

    /**
     * Assigns without clamping or relayout; the children move only at the next layout pass.
     */
    fun setmPosition(position: Int) {
        mPosition = position
    }

    /**
     * Accessors that expose private drag and animation state to other classes in the module.
     */
    companion object {
        internal fun getScroller(view: SplitView): Scroller = view.scroller

        /**
         * While flinging is set, the next ACTION_DOWN force-finishes the scroller.
         */
        internal fun setFlinging(view: SplitView, flinging: Boolean) {
            view.flinging = flinging
        }

        internal fun isSnapping(view: SplitView): Boolean = view.snapping

        internal fun setSnapping(view: SplitView, snapping: Boolean) {
            view.snapping = snapping
        }

        internal fun getSnapDistance(view: SplitView): Int = view.snapDistance

        /**
         * Same clamped move as the member movePosition.
         */
        internal fun movePosition(view: SplitView, x: Int) = view.updatePosition(x)
    }


}
