/*
 * A Processing sketch that runs a four-question yes/no quiz and ends on one of eight results, each
 * with a description, a place name and a link. Screens are states of a small finite state machine:
 * each frame, draw() runs calc(), which converts the mouse position and lets the current state
 * react, then draws a shape layer and a text layer. States move forward by sending events that
 * were registered in setup(), so setup() must add every transition before it sends the first
 * event. The mouse-event flags are set by Processing callbacks and cleared at the end of each
 * frame, so a click is seen by one frame's calc() only. MainState hands its chosen result index to
 * stateResult before it raises the result event.
 */
import java.util.ArrayList;
import java.util.HashMap;

import processing.core.PApplet;
import processing.core.PImage;

public class bustravel extends PApplet {
	//--------------------------------------------------------------------------
	//-- constant value
	//--------------------------------------------------------------------------
	final int	NUM_QUESTION	= 4;
	final int	NUM_RESULT		= 8;
	/**
	 * setup() passes these to size(), and calc() and the title image placement use them to centre
	 * coordinates on the screen.
	 */
	int screen_width	= 480;
	int screen_height	= 480;
	//--------------------------------------------------------------------------
	//-- manage mouse interface
	//--------------------------------------------------------------------------
	//--mouse position
	float		myMouseX		= 0;
	/**
	 * Mouse position relative to the screen centre, with y growing upward; a pixel at (240, 0)
	 * becomes (0, 240) on the 480x480 screen.
	 */
	float		myMouseY		= 0;
	//--mouse button event
	boolean		myMousePressTrigger;
	/**
	 * These flags are set by the mouse callbacks and reset at the end of draw(), so each is true
	 * for at most one frame's calc().
	 */
	boolean		myMouseReleased;
	boolean		myMouseClicked;
	//--Get Method
	public float getMouseX()				{ return( myMouseX ); }
	public float getMouseY()				{ return( myMouseY ); }
	public boolean getMousePressed()		{ return( mousePressed ); }
	public boolean getMousePressTrig()		{ return( myMousePressTrigger ); }
	public boolean getMouseReleased()		{ return( myMouseReleased ); }
	public boolean getMouseClicked()		{ return( myMouseClicked ); }
	//--------------------------------------------------------------------------
	//-- define event (state change trigger)
	//--------------------------------------------------------------------------
	final int cEvent_GotoTitle       			= 0;
	final int cEvent_GotoInstruction 			= 1;
	final int cEvent_GotoMain 					= 2;
	final int cEvent_GotoResult 				= 3;
	/**
	 * Question ids match the order of the question_scripts entries. Nothing reads them.
	 */
	final int cQuestion_Size 					= 0;
	final int cQuestion_Father 				= 1;
	final int cQuestion_Shima 					= 2;
	final int cQuestion_Titibu 				= 3;

	//--------------------------------------------------------------------------
	//-- Define Color
	//--------------------------------------------------------------------------
	final int BACK_GROUND_COLOR = color( 242, 191, 147 );

	
	
	
	//--------------------------------------------------------------------------
	//-- Define FSMState
	//--------------------------------------------------------------------------
	interface FSMAction 
	{
	    /**
	     * Optional callback that transit() runs after the state change, with the machine as its
	     * argument.
	     */
	    void exe(FSMStateMachine context);
	}

	/**
	 * Base for every screen state: it holds its own event-to-state and event-to-action maps plus a
	 * reference to the owning machine, and the machine forwards calc, draw and drawText to
	 * whichever state is current.
	 */
	abstract class FSMState 
	{
		 /**
		  * Subclasses that override enter() or exit() without calling super skip these log lines.
		  */
		 public void enter() { 
	      println( "enter to "+mName );	     
		}
		 public void  calc()   {;}
		public void  draw()   {;}
		public void  drawText()   {;}
		 public void exit() 
	    {
	      println( "exit from "+mName );	
	    }
	    // このステートの遷移マップにイベントと遷移先ステートを登録する
	    public void addTransition( int event, FSMState state )
	    {
	      println( "add Transition in event "+event+ ". to state "+state.mName+" from state "+mName );
	      mTransition.put( event, state );
	    }
	    public void addAction( int event, FSMAction action )
	    {
	      mAction.put( event, action );
	    }
	      
	    //イベントを受信した場合に、遷移可能かどうかをチェックする
	    // 遷移可能なら、ステートを遷移し、アクションを実行し、trueを返す
	    // 遷移不可能なら、なにもしないで、falseを返す
	    public boolean transit( int event )
	    {
	      // マップからステートを取得
	      FSMState state = (FSMState)mTransition.get( event );
	      // 許されないイベントなので、falseを返す      
	      if ( state == null )
	      {
	        return false;
	      }
	      // FSM本体に現ステートの変更
	      mContext.changeState( state, this );
	      // アクションがあるなら実行
	      FSMAction action = (FSMAction)mAction.get( event );
	      // The state change comes before the action, so an action runs with the new state already
	      // current.
	      if ( action != null )
	      {
	        action.exe( mContext );
	      }    
	      // 遷移完了。trueを返す
	      return true;
	    }
	    
	    // コンストラクタ
	    protected FSMState( FSMStateMachine context, String name )
	    {
	      mName = name;
	      mTransition = new HashMap();
	      mAction = new HashMap();
	      mContext = context;    
	    }
	    // ステートの名前
	    public String mName = new String();
	    // 各ステートが保有する遷移マップ
	    public HashMap mTransition;    
	    // 各ステートが保有するアクションマップ
	    public HashMap mAction;
	   
	    
	    public FSMState getParent() { return( mParent ); }
	    public void setParent( FSMState p ){  mParent=p; }
	    
	   public FSMState mParent;
	    
	    // FSM本体の参照
	    public FSMStateMachine mContext;
	  }
	//--------------------------------------------------------------------------
	//-- FSM Statemachine
	//--------------------------------------------------------------------------
	/*--------------------------------------------------------------------------
	 * 
	 * 状態遷移は次のようになる
	 *  "start" - "TitleState" - "InstructionState" - "MainState" - "ResultState" - ...
	 *  "start"と"end"は状態としてあるものの直接使うことはない.
	 *  最初のイベントで"TitleState"に行き、結果画面をクリックしたら
	 *  "TitleState"に再びもどる
	 */
	//--------------------------------------------------------------------------
	class FSMStateMachine
	{
	  // ------- イベント処理メソッド
	  // カレントステートのcalc()を実行
	  
	  public void  calc()   { mCurrent.calc(); }
	  
	  // カレントステートのdraw()を実行
	  public void  draw()   { mCurrent.draw(); }
	  // カレントステートのdrawText()を実行
	  public void  drawText()   { mCurrent.drawText(); }
	  // イベントを受信した場合に、遷移可能かどうかをチェックする
	  public void processEvent( int event ) // FSMのイベントは一意なのでintで十分
	  {
	    // Starting from the current state, each state is asked to transit; if one cannot, its
	    // parent is tried, and when no parent has been set, an unhandled event is silently
	    // ignored.
	    println( "processEvent in event "+event+" from "+mCurrent.mName );
	    // カレントステートにイベントを伝える
	    FSMState current = mCurrent;
	    // 遷移できるかどうかをチェックする。
	    // カレントステートで遷移できなければ、
	    // 親階層（上位モード）のステートにイベントを伝える。
	    while( current != null ) {
	    	if ( current.transit( event ) ) break;
	    	current = current.getParent();
	    }
	  }

	    // ステートの変更 by FSMState
	    public void changeState( FSMState to, FSMState from)
	    { 
	      // A null source means the transition starts from the current state.
	      if ( from == null )
	      {
	        from = mCurrent;
	      }
	      println( "transit from "+from.mName+" to "+to.mName ); 
	      // 自己遷移の場合は、exit, enterのみ実行し終了
	      if ( from == to )
	      {
	        // A self-transition still runs exit() then enter(), which lets a state reinitialise
	        // itself, but mCurrent stays the same.
	        from.exit();
	        to.enter();
	        return;
	      }
	      // 自己遷移ではない場合はexit, enterの呼び出しと、カレントステートの変更     
	      from.exit();
	      to.enter();
	      mCurrent = to;
	      println( "mCurrent : "+mCurrent.mName );
	    }

	  /**
	   * Registers the transition on the source state; the action is stored only when non-null, so
	   * transit() finds no action otherwise.
	   */
	  public void addTransition( FSMState from, int event, FSMState to, FSMAction act ) 
	  {
		  
	      from.addTransition( event, to );
	      if ( act != null )
	      {
	        from.addAction( event, act );
	      }

	  }
	  // ------- 定義 -------
	  //--- start state
	  
	  // Status Define Class
	  class Start extends FSMState {
		   /**
		    * Start and End add nothing to FSMState; the machine uses Start only as the state
		    * current before the first event.
		    */
		   Start( FSMStateMachine context ) {
	    	  
	       super( context, "start" );
	    }
	  }
	  
	  class End extends FSMState {
		   End( FSMStateMachine context ) { 
	       super( context, "end" );
	    }
	  }
	  // startとendのステートインスタンス
	  public Start mStart = new Start(this);
	  /**
	   * Created as field initialisers so mStart exists before the constructor sets it as mCurrent.
	   */
	  public End mEnd = new End(this);  
	  // ------- コンストラクタ
	  
	  FSMStateMachine() {
	    // カレントステートをstartにする    
	    mCurrent = mStart;
	  }
	  // ------- メンバ変数
	  private FSMState mCurrent; // 現ステート
	 
	}

	
	//--------------------------------------------------------------------------
	//-- Button class
	//--------------------------------------------------------------------------

	abstract class Button 
	{ 
		/**
		 * mState is one of the STATE_ constants; mActCnt counts frames spent in STATE_CLICKED and
		 * drives both the colour fade and the scale pulse.
		 */
		int			mState;
		int			mActCnt;
		int			mFontSize;
		boolean 	mIsValid;
		int 		mColorWait;
		int			mColorMouseDown;
		int 		mColorClicked;
		int 		mColorText;
		int			mAlpha;
		float		mPosX;
		float 		mPosY;
		String		mText;
		boolean	    mbPreMousePressed;

		static final int STATE_WAIT			= 0;
		static final int STATE_MOUSE_DOWN	= 1;
		static final int STATE_CLICKED		= 2;
		/**
		 * Length in frames of the click animation; STATE_CLICKED returns to STATE_WAIT when
		 * mActCnt reaches this value.
		 */
		static final int ACT_CNT_MAX		= 10;


		public abstract void drawShape();
		public abstract boolean isHit();
		/**
		 * The default colours set here are also reapplied by calc() every frame while the button
		 * is valid, so a custom setColor() call is overwritten on the next calc().
		 */
		Button( float x, float y )
		{
			setPos( x, y );
			setColor( 0xFF00DDAA, 0xFFDDFF00, 0xFFFFAAAA);
			setAlpha( 0x80 );
			setText( "" );
			setTextColor( 0xFF000000 );
			setFontSize( 36 );

			mState				= STATE_WAIT;
			mbPreMousePressed	= false;
			mIsValid			= true;
		}

		public void setValid( boolean isValid )	{ mIsValid = isValid; }
		/**
		 * Per-frame button state machine: a press that starts over the button arms it, a release
		 * over it fires a click, and a release elsewhere cancels.
		 */
		public void calc()
		{
			// An invalid button turns grey and returns before any state update, so it can neither
			// arm nor fire until it is valid again.
			if( !mIsValid ){
				setColor( 0xFF222222, 0xFF222222, 0xFF222222 );
				return;
			}
			
			setColor( 0xFF00DDAA, 0xFFDDFF00, 0xFFFFAAAA);
			
			switch( mState ){
			case STATE_WAIT:
				// Comparing with the previous frame's mouse state accepts only the frame where the
				// press begins, so dragging onto a button with the mouse already held down does
				// not arm it.
				if( !mbPreMousePressed && getMousePressed() && isHit() )
					mState = STATE_MOUSE_DOWN;
				break;
			case STATE_MOUSE_DOWN:
				// Nothing changes while the mouse stays down; the outcome is decided on the frame
				// of release.
				if( !getMousePressed() ){
					if( isHit() ){
						mActCnt = 0;
						mState = STATE_CLICKED;
					}else
						mState = STATE_WAIT;
				}
				break;
			case STATE_CLICKED:
				// The counter was set to 0 on the release frame, so isClicked() sees 0 only during
				// that frame's calc and sees 1 from the next frame on.
				mActCnt++;
				if( mActCnt == ACT_CNT_MAX )
					mState = STATE_WAIT;
				break;
			}
			// Stored after the switch so the next call can detect the press edge.
			mbPreMousePressed = getMousePressed();
		}
		/**
		 * Chooses the fill colour: a fade from the clicked colour to the wait colour during the
		 * click animation, the mouse-down colour while held over the button, and the wait colour
		 * otherwise.
		 */
		public void drawColor()
		{
			if( mState == STATE_CLICKED ){
				int c0R = mColorClicked >> 16 & 0xff;
				int c0G = mColorClicked >>  8 & 0xff;
				int c0B = mColorClicked >>  0 & 0xff;
				int c1R = mColorWait >> 16 & 0xff;
				int c1G = mColorWait >>  8 & 0xff;
				int c1B = mColorWait >>  0 & 0xff;
				// Integer channel interpolation; for the red channel at mActCnt 5 with the default
				// colours, 255 + (0 - 255) * 5 / 10 gives 255 - 127 = 128, since the integer
				// division truncates toward zero.
				c0R += ( c1R - c0R ) * mActCnt / ACT_CNT_MAX;
				c0G += ( c1G - c0G ) * mActCnt / ACT_CNT_MAX;
				c0B += ( c1B - c0B ) * mActCnt / ACT_CNT_MAX;
				fill( color( c0R, c0G, c0B ), mAlpha );
			}else
			if( mState ==  STATE_MOUSE_DOWN && isHit() ){
				fill( mColorMouseDown, mAlpha );
			}else
				fill( mColorWait, mAlpha );
		}
		/**
		 * Scale factor applied in drawShape(): 1.1 on the frame of the click, shrinking toward
		 * 1.01 at frame 9, and 1.05 while pressed over the button.
		 */
		public float calcScale()
		{
			float scale = 1.0f;
			if( mState == STATE_CLICKED ){
				scale = 1f + 0.1f * ( ACT_CNT_MAX - mActCnt ) / ACT_CNT_MAX;

			}else
				if( mState ==  STATE_MOUSE_DOWN && isHit() )
					scale = 1.05f;
			return( scale );
		}
		/**
		 * Draws the colour and shape, then the label centred on the button position in the current
		 * text settings.
		 */
		public void draw()
		{
			drawColor();
			drawShape();
			fill( mColorText );
			textSize(mFontSize);
			textAlign(CENTER, CENTER);
			text( mText, mPosX, mPosY );
		}
		/**
		 * True on exactly one frame per click, so callers must poll it after calc() on every frame
		 * to avoid missing it.
		 */
		public boolean isClicked()
		{
			if( mState == STATE_CLICKED && mActCnt == 0 )
				return( true );
			return ( false );
		}
		public void setPos( float x, float y )
		{
			mPosX = x;
			mPosY = y;
		}
		public void setColor( int wait, int mouseDown, int clicked )
		{
			mColorWait			= wait;
			mColorMouseDown		= mouseDown;
			mColorClicked 		= clicked;
		}
		public void setAlpha( int alpha )
		{
			mAlpha	= alpha;
		}
		public void setText( String text )
		{
			mText = text;
		}
		public void setTextColor( int color )
		{
			mColorText	= color;
		}
		public void setFontSize ( int fontSize )
		{
			mFontSize = fontSize;
		}
	}

	/**
	 * Axis-aligned rectangle button centred on its position, drawn with CENTER rect mode.
	 */
	class RectButton extends Button
	{
		float	mWidth;
		float 	mHeight;

		RectButton( float x, float y, float w, float h )
		{
			super( x, y );
			setSize( w, h );

		}
		public void setSize( float w, float h )
		{
			mWidth	= w;
			mHeight = h;
		}
		public void drawShape()
		{
			rectMode( CENTER );
			float scale = calcScale();
			rect( mPosX, mPosY, mWidth*scale, mHeight*scale );
		}


		/**
		 * Uses strict inequalities, so a mouse exactly on the border does not count as a hit.
		 */
		public boolean isHit()
		{
			float relX = getMouseX() - mPosX;
			// The mouse y is y-up, but buttons are drawn in the y-down text layer, so it is
			// negated back; for the yes button at (-100, 120), pixel (140, 360) gives relX 0 and
			// relY 0, a hit.
			float relY = -getMouseY() - mPosY;
			if( -mWidth/2 < relX && relX < mWidth/2 && -mHeight/2 < relY && relY < mHeight/2 )
			{
				return( true );
			}	
			return( false );
		}
	}
	

	/**
	 * Runs calc and draw over its buttons in insertion order, so a button added later is painted
	 * over an earlier one.
	 */
	class ButtonManager
	{
		ArrayList<Button>	mBtnList;

		ButtonManager( int capacity )
		{
			mBtnList = new ArrayList <Button>( capacity ); 
		}
		public void addButton( Button btn ){
			mBtnList.add( btn );
		}
		public void calc(){
			for( Button btn : mBtnList ){
				btn.calc();
			}
		}
		/**
		 * Must run in a layer translated to the screen centre without flipping, matching the
		 * coordinate handling in isHit().
		 */
		public void draw(){
			for( Button btn : mBtnList ){
				btn.draw();
			}
		}
	}

	
	//--------------------------------------------------------------------------
	//-- State Classes
	//--------------------------------------------------------------------------

	
	//-- Define Title State
	class TitleState extends FSMState {

		/**
		 * Loaded anew on every enter(), so the file is read each time the title screen is reached.
		 */
		PImage image;
		//コンストラクタ
		TitleState( FSMStateMachine context ){ 
		  super( context, "TitleState" ); 
		}
		//enter コール
		public void enter(){
			// Overrides enter() without super, so entering this state is not logged.
			image = loadImage("title.png");  
		}

		//メイン処理
		public void calc() {
			// イベント処理
			if( getMouseClicked() ){
				// Clicks come from the one-frame flag, so one click moves the game forward by
				// exactly one screen.
				mContext.processEvent( cEvent_GotoInstruction );
			}		  

		}

		//図形描画
		public void draw() {	  
			// Drawn at the top-left corner relative to the centred origin; drawText() paints the
			// same image again in the unflipped text layer.
			image(image, -screen_width/2.0f, -screen_height/2.0f);
		}

		//描画
		public void drawText() {
			// The image is drawn before the prompt so the text lands on top of it.
			image(image, -screen_width/2.0f, -screen_height/2.0f);
			
			//Set Text setting
			
			fill(25,25, 25,255);
			
			//Set Text paraments
			textSize(36);
			textAlign(CENTER, CENTER);
			text("Click To Start", 0, 150);
		} 
	  
	}

	//-- Define Instruction State
	class InstructionState extends FSMState {
		PImage image;
		//コンストラクタ
		InstructionState( FSMStateMachine context ){ 
			super( context, "InstructionState" ); 
		  
		}
		// enter コール
		public void enter() {
		}

		// メイン処理
		public void calc() {
			// イベント処理
			if( getMouseClicked() ){
				// Sends the event through the machine so the transition registered in setup()
				// decides the next state.
				mContext.processEvent( cEvent_GotoMain );
			}		  
		}

		//図形描画
		public void draw() {	  
		}
	  
		//描画	  
		public void drawText() {
	    // 説明文
	    textSize(42);
	    fill(0,0, 15,255);
	    textAlign(CENTER, CENTER);
	    text("ルール", 0, -180);

	    // Instructions
	    textSize(24);
	    fill(5,15, 125,255);
	    textAlign(CENTER, CENTER);
	    text("簡単な4つの質問に答えるだけで、\n今あなたがGWに行きたい場所を\nバスッと当ててくれるゲームです。", 0, -80);	    
	    
	    // 説明文
	    fill(25,25, 25,255);
	    
	    //Set Text paraments
	    textSize(36);
	    textAlign(CENTER, CENTER);
	    text("Click And Go To Next", 0, 180);
		} 
	  
	}
	
	//-- Define Main State
	class MainState extends FSMState {

		/**
		 * All of these are rebuilt in enter(), so each pass through the quiz starts with fresh
		 * buttons, question index and answers.
		 */
		ButtonManager	mBtnManager;
		RectButton		mYesBtn;
		RectButton		mNoBtn;
		int score;
		int question_idx;
		String [] question_scripts;
		int [] answer;

		/**
		 * Only stores the name and context; the quiz data is built in enter() because the machine
		 * calls it on every entry.
		 */
		MainState( FSMStateMachine context ){ 
			super( context, "MainState" ); 
		}
		/**
		 * Resets question_idx to 0 and allocates a zeroed answer array, so earlier answers never
		 * carry over.
		 */
		public void enter() {
			// store score Init
			score = 0;	  
		  
			// Buttonのオブジェクトを生成
			mBtnManager			= new ButtonManager( 3 );
			mYesBtn				= new RectButton( -100, 120, 160, 50 );
			mYesBtn.setText( "はい" );
			mNoBtn				= new RectButton( 100, 120, 160, 50 );
			mNoBtn.setText( "いいえ" );
			mBtnManager.addButton( mYesBtn );
			mBtnManager.addButton( mNoBtn );

			//Set Questions
			question_idx = 0;
			question_scripts = new String[NUM_QUESTION];
			question_scripts[0] = "80cm以上でなければバストではない?";
			question_scripts[1] = "父の日を、ずっと乳の日だと思っていた？";
			question_scripts[2] = "父島(小笠原諸島)を、\nずっと乳島だと思っていた?";
			question_scripts[3] = "社会の時間、\"秩父事件\"が出てきたとき\n何故かドキドキした";

			//Answers
			answer = new int [NUM_QUESTION];
		}

		/**
		 * Records 1 for yes or -1 for no at the current question index, then either advances or,
		 * after the last question, computes the result.
		 */
		public void calc() {
			int answer_data = 0;

			// Buttonチェック
			mBtnManager.calc();

			// ButtonがクリックされたらNextQuestion
			if( mYesBtn.isClicked() ) {
				answer_data = 1;
			}
			// Checked after yes, so if both fired on the same frame the no answer would win.
			if( mNoBtn.isClicked() ) {
				answer_data = -1;
			}
			// Zero means neither button fired this frame, and then nothing changes.
			if (answer_data != 0){
				answer[question_idx] = answer_data;
				// For indices 0 to 2 the index advances; the answer at index 3 triggers
				// gotoResult().
				if (question_idx < NUM_QUESTION-1){
					nextQuestion();
				}
				else{
					gotoResult();
				}
			}						
		}

		public void draw() {
		}

		/**
		 * Buttons are drawn first so the question text sits above them.
		 */
		public void drawText() {
			//ボタン描画
			mBtnManager.draw();
			 
			//Question描画
			textSize(24);
			fill( 5, 15, 125,255 );
			// question_idx stays within 0 to NUM_QUESTION - 1, because it is only incremented
			// while below the last index.
			text( question_scripts[question_idx], 0, -180 );

		}
	  
		public void nextQuestion(){
			question_idx++;
		}
	  
		/**
		 * Maps the four answers to a result index; only answers equal to 1 count as yes. For
		 * example, yes, no, yes, no gives 2, and all no gives 7.
		 */
		public void gotoResult(){
			int idx = 0;	  
			final int yes = 1;
			if ( answer[0] == yes){
				if ( answer[1] == yes){
					if ( answer[2] == yes){
						if ( answer[3] == yes){
							idx = 0;
						}else{
							idx = 1;
						}
					}else if ( answer[3] == yes){
						idx = 1;
					}else{
						idx = 2;
					}
				}else if ( answer[2] == yes){
					if ( answer[3] == yes){
						idx = 1;
					}else {
						idx = 2;
					}
				}else if ( answer[3] == yes){
					idx = 2;
				}else {
					idx = 4;
				}
			}else if ( answer[1] == yes){
				if ( answer[2] == yes){
					if ( answer[3] == yes){
						idx = 6;
					}else {
						idx = 5;
					}
				}else if ( answer[3] == yes){
					idx = 6;
				}else {
					idx = 5;
				}
			}else if ( answer[2] == yes){
				if ( answer[3] == yes){
					idx = 3;
				}else {
					idx = 3;
				}
			}else if ( answer[3] == yes){
				idx = 5;
			}else {
				idx = 7;
			}
			// The index is stored before the event, so ResultState already has it when it becomes
			// current.
			stateResult.setResultIdx( idx );
			mContext.processEvent( cEvent_GotoResult );
 
		}
	}
		  

	//-- Defne Result State	
	class ResultState extends FSMState {
		//変数
		int stateCounter;
		/**
		 * Index into the three parallel result arrays, set by MainState through setResultIdx()
		 * before the state is entered.
		 */
		int result_idx = 0;
		String [] result_script = new String[NUM_RESULT];
		String [] result_place = new String[NUM_RESULT];		
		String [] result_url = new String[NUM_RESULT];	  
	  
		/**
		 * Entries are written in index order with a post-incremented counter, so the description,
		 * place and link at one index belong together.
		 */
		ResultState( FSMStateMachine context ){
			super( context, "ResultState" ); 
		  
			//とりあえず地名とそのスクリプトと説明のURL+リンクを設定
			int idx = 0;
			result_script[idx] = "ヨーロッパNo1バストサイズ\n(下着メーカー トリンプ調べ)\n紳士のための巨乳キングダム";
			result_place[idx] = "イギリス";
			result_url[idx++]		= "http://www.visitbritain.com/ja/JP/";

			result_script[idx] = "なんと！平均Eカップ！\n(エルシーラブコスメティック調べ)\n巨乳好きのオアシス";
			result_place[idx] = "岐阜県";
			result_url[idx++] = "http://www.kankou-gifu.jp/";

			result_script[idx] = "おっぱいを触っても怒られない\n雲南省・彝族のお祭り";
			result_place[idx] = "摸?節";
			result_url[idx++] = "http://site1.example/page.html";

			result_script[idx] = "健やかな おっぱいの 発育を神に願う\n巨乳祈願のお寺";
			result_place[idx] = "間々観音龍音寺";
			result_url[idx++] = "http://site2.example/page.html";

			result_script[idx] = "大自然の中でおっぱいを感じる...";
			result_place[idx] = "オッパイ山祭り";
			result_url[idx++] = "http://www.kamishihoro.info/archives/1144";

			result_script[idx] = "ちょっと変わったおっぱい鑑賞";
			result_place[idx] = "おっぱい岩";
			result_url[idx++] = "http://site3.example/page.htm";
			
			result_script[idx] = "なんと！平均Aカップ！\n(エルシーラブコスメティック調べ)\n貧乳好きのエルドラド";
			result_place[idx] = "埼玉県";
			result_url[idx++] = "http://www.sainokuni-kanko.jp/";

			result_script[idx] = "もはや女には飽きた...";
			result_place[idx] = "サンフランシスコ\nゲイパレード";
			result_url[idx++] = "http://www.sfpride.org/";

		}	  

	  /**
	   * The counter restarts on each entry and gates how soon a click is accepted.
	   */
	  public void enter() {
	    stateCounter = 0;
	  }

	  public void setResultIdx( int idx ){
	      result_idx = idx;
	  }
	  
	  
	  /**
	   * A click within the first 30 frames after entering is ignored; after that, a click opens
	   * the result link and returns to the title.
	   */
	  public void calc() {
	    // frameをカウント
	    stateCounter++;
	    
	    // mouseClickで遷移
	    if( getMouseClicked() && stateCounter > 30) {
	    	link(result_url[result_idx]);
	    	mContext.processEvent( cEvent_GotoTitle );
	    }

	  }

	  public void draw() {
	  }

	  /**
	   * The description, place and link all read the same result_idx, so they always describe one
	   * result.
	   */
	  public void drawText() {
	    //Set Title paraments
	    // 診断結果を告げるか
	    textSize(32);
	    fill(165,165, 125,255);
	    text("あなたが行きたいのは...", 0, -180 );
	    
	    textSize(18);
	    fill(35,35, 155,255);
	    text( result_script[result_idx], 0, -80 );
	    
	    // 行き先を告げる
	    textSize(48);
	    fill(5,15, 125,255);
	    text( result_place[result_idx], 0, 20 );	    
	    
	    // 診断結果を告げるか
	    textSize(32);
	    fill(165,165, 125,255);
	    text("ですね。", 0, 120 );
	    
	    // Press to Back
	    textSize(36);
	    fill(25,25, 25,255);
	    textAlign(CENTER, CENTER);
	    text("Click To Travel", 0, 190);

	    // URLを表示
	    textSize(18);
	    fill(35,35, 155,255);
	    text( result_url[result_idx], 0, 215 );
	    
	    
	  } 
	}

	//--------------------------------------------------------------------------
	//-- Instance
	//--------------------------------------------------------------------------
	  FSMStateMachine stateMachine = new FSMStateMachine();  
	  /**
	   * Field initialisers run in textual order, so the machine exists before the states that take
	   * it as context. stateResult is typed ResultState so MainState can call setResultIdx() on
	   * it.
	   */
	  FSMState stateTitle			= new TitleState(stateMachine);
	  FSMState stateInstruction = new InstructionState(stateMachine);
	  FSMState stateMain        = new MainState(stateMachine);
	  ResultState stateResult   = new ResultState(stateMachine);

	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------
	//-- Standard Methods
	//--------------------------------------------------------------------------
	//--------------------------------------------------------------------------

	@Override
	public void setup()
	{
		// Transitions are registered before the first event is sent, because processEvent() can
		// only follow transitions already stored in the maps.
		size( screen_width, screen_height );
	    
		// Set Draw States  
		noStroke(); // drawings do not have outline
		// take input font
		textFont( createFont( "MS Gothic", 48, true ) );

		
		//Event定義
		//addTransition(from, event, to, act) イベントのアクセプターを登録
		//check : 元と先が同じ場合は自己遷移になり（enterとexitが実行）
		//        act はnullでもよい。
		  stateMachine.addTransition( stateMachine.mStart, cEvent_GotoTitle, stateTitle, null );
		  // Each transition forms one step in the chain title, instruction, main, result, title;
		  // none carries an action.
		  stateMachine.addTransition( stateTitle, cEvent_GotoInstruction, stateInstruction, null );
		  stateMachine.addTransition( stateInstruction, cEvent_GotoMain,       stateMain, null );
		  stateMachine.addTransition( stateMain, cEvent_GotoResult, stateResult, null );
		  stateMachine.addTransition( stateResult, cEvent_GotoTitle, stateTitle, null );

		  // Statsをスタート
		  stateMachine.processEvent( cEvent_GotoTitle );
		  
	}
	

	//calculation
	public void calc() 
	{
		// マウス位置を取得, 中心を0に設定　y軸を上向きに設定
		myMouseX	= mouseX - screen_width / 2.0F;
		// Negating the offset makes y grow upward; pixel row 0 on the 480-high screen gives 240.
		myMouseY	= -( mouseY - screen_height / 2.0F );
		// イベント処理
		stateMachine.calc();
	}
	

	/**
	 * Runs once per frame: it updates the logic, draws the shape layer, draws the text layer, then
	 * clears the mouse flags.
	 */
	@Override
	public void draw()
	{
		// 計算処理
		calc();

		// 描画基準点を画面中心に
		pushMatrix();
		// The shape layer uses the screen centre as origin.
		translate( screen_width / 2.0F, screen_height / 2.0F );
		// Rotating by PI and then mirroring x flips only the y axis, so the shape layer is y-up
		// like the mouse coordinates.
		rotate( PI );
		// 左右反転
		scale( -1.0F, 1.0F );


		//Set Title paraments
		textSize( 32 );				// 文字サイズ
		
		//Fill the new color
		background( BACK_GROUND_COLOR );

		// Draws over the background cleared just above, so nothing from the previous frame
		// remains.
		stateMachine.draw();

		// 画面中心を0,0とする座標系に戻す
		popMatrix();
		// 描画基準点を画面中心に
		pushMatrix();
		// The text layer is only translated, so y grows downward and text is not mirrored.
		translate( screen_width / 2.0F, screen_height / 2.0F );
	
		stateMachine.drawText();
		
		// 画面中心を0,0とする座標系に戻す
		popMatrix();

		// マウスイベントをリセット
		myMousePressTrigger	= false;
		// Cleared after both layers, so the clicks handled by this frame's calc() are not seen
		// again on the next frame.
		myMouseReleased		= false;
		myMouseClicked		= false;
		
		
	}

	/**
	 * Processing calls these mouse callbacks between frames; each sets one flag that draw() clears
	 * at the end of the frame.
	 */
	@Override
	public void mousePressed()
	{
		// マウスが押された
		myMousePressTrigger = true;
	}
	@Override
	public void mouseReleased()
	{
		// マウスが離された
		myMouseReleased = true;
	}
	@Override
	public void mouseClicked()
	{
		// マウスがクリックされた
		myMouseClicked = true;
	}
	/**
	 * Ends the process only when key is CODED and keyCode equals ESC; all other keys are ignored.
	 */
	@Override
	public void keyPressed()
	{
		// コード化されたキーのキーコードが27のときだけ終了する
		if( key == CODED ) {
			// System.exit(1) ends the JVM at once, with no exit() call on the current state.
			if ( keyCode == ESC )
			{
				System.exit( 1 );
			}
		}
	}


	//--------------------------------------------------------------------------
	//-- Main　Entry
	//--------------------------------------------------------------------------
	  public static void main(String[] args) {
	    // Starts the sketch by class name, with the extra option setting the window background
	    // around the sketch.
	    PApplet.main(new String[] { "--bgcolor=#F0F0F0", "bustravel" });
	  }

	}
