import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.event.MouseEvent;

/**
 * Runs the real sketch as main() does and drives it with mouse events, as a user would.
 */
public class bustravelTest {
	final int	YES_X	= 140;
	final int	NO_X	= 340;
	final int	BTN_Y	= 360;

	List<String>	links	= new ArrayList<String>();
	bustravel		sketch;

	@Before
	public void start() throws Exception
	{
		// The browser is the desktop's: record the URL instead of opening it.
		sketch = new bustravel() {
			@Override
			public void link( String url ) { links.add( url ); }
		};
		PApplet.runSketch( new String[] { "bustravel" }, sketch );
		// Let setup and the first draws run before any test reads state.
		frames( 3 );
	}

	@After
	public void stop()
	{
		sketch.dispose();
		sketch.frame.dispose();
	}

	// Waits until n more frames have run; events posted now are seen by the next draw().
	void frames( int n ) throws InterruptedException
	{
		int target = sketch.frameCount + n;
		// 2000 polls of 5 ms cap the wait at about ten seconds. If frames stop advancing, this
		// returns anyway and the next assertion fails instead of hanging.
		for( int i = 0; i < 2000 && sketch.frameCount < target; i++ )
			Thread.sleep( 5 );
	}

	void post( int action, int x, int y ) throws InterruptedException
	{
		// The fields are no native event, time 0, the given action, no modifiers, the point, the
		// left button and a click count of 1.
		sketch.postEvent( new MouseEvent( null, 0, action, 0, x, y, PApplet.LEFT, 1 ) );
		frames( 2 );
	}

	void click( int x, int y ) throws InterruptedException
	{
		post( MouseEvent.PRESS, x, y );
		post( MouseEvent.RELEASE, x, y );
		post( MouseEvent.CLICK, x, y );
	}

	// One answer, then the dozen frames a person leaves before the next.
	void answer( int x ) throws InterruptedException
	{
		click( x, BTN_Y );
		frames( 12 );
	}

	String state() throws Exception
	{
		// The current state is read from the private field mCurrent, so renaming that field breaks
		// every state check.
		Field current = sketch.stateMachine.getClass().getDeclaredField( "mCurrent" );
		current.setAccessible( true );
		return( ( (bustravel.FSMState)current.get( sketch.stateMachine ) ).mName );
	}

	bustravel.MainState quiz()
	{
		return( (bustravel.MainState)sketch.stateMain );
	}

	void toQuiz() throws InterruptedException
	{
		// The first click leaves the title for the rules, and the second starts the quiz.
		click( 240, 240 );
		click( 240, 240 );
	}

	@Test
	public void startsOnTitleWithImage() throws Exception
	{
		assertEquals( "TitleState", state() );
		assertEquals( 480, ( (bustravel.TitleState)sketch.stateTitle ).image.width );
	}

	@Test
	public void clicksLeadThroughRulesToQuiz() throws Exception
	{
		click( 240, 240 );
		assertEquals( "InstructionState", state() );
		click( 240, 240 );
		assertEquals( "MainState", state() );
		assertEquals( 0, quiz().question_idx );
	}

	@Test
	public void buttonsRecordAnswers() throws Exception
	{
		toQuiz();
		answer( YES_X );
		answer( NO_X );
		assertEquals( 2, quiz().question_idx );
		// Between the buttons: no answer.
		answer( 240 );
		// Pressed on はい, dragged off and released there: no answer.
		post( MouseEvent.PRESS, YES_X, BTN_Y );
		post( MouseEvent.DRAG, YES_X, 440 );
		post( MouseEvent.RELEASE, YES_X, 440 );
		frames( 12 );
		assertEquals( 2, quiz().question_idx );
		// A yes is stored as 1 and a no as -1. Questions not yet answered stay 0.
		assertArrayEquals( new int[] { 1, -1, 0, 0 }, quiz().answer );
	}

	@Test
	public void fourAnswersNameTheResult() throws Exception
	{
		Object[][] cases = {
			{ "yyyy", "イギリス", "http://www.visitbritain.com/ja/JP/" },
			{ "nnnn", "サンフランシスコ\nゲイパレード", "http://www.sfpride.org/" },
			{ "ynnn", "オッパイ山祭り", "http://www.kamishihoro.info/archives/1144" },
			{ "nyyy", "埼玉県", "http://www.sainokuni-kanko.jp/" },
			{ "yyyn", "岐阜県", "http://www.kankou-gifu.jp/" },
		};
		for( Object[] c : cases ){
			toQuiz();
			for( char a : ( (String)c[0] ).toCharArray() )
				answer( a == 'y' ? YES_X : NO_X );
			assertEquals( (String)c[0], "ResultState", state() );
			bustravel.ResultState result = sketch.stateResult;
			assertEquals( c[1], result.result_place[result.result_idx] );
			assertEquals( c[2], result.result_url[result.result_idx] );
			// Back to the title for the next round.
			frames( 30 );
			click( 240, 240 );
		}
	}

	@Test
	public void travelOpensUrlAndReturnsToTitle() throws Exception
	{
		toQuiz();
		for( int i = 0; i < 3; i++ )
			answer( YES_X );
		// The fourth answer ends the quiz without the usual pause, so the next click lands inside
		// the result screen's 30-frame guard.
		click( YES_X, BTN_Y );
		// Still within the result screen's first 30 frames: ignored.
		click( 240, 240 );
		assertEquals( "ResultState", state() );
		assertEquals( 0, links.size() );
		frames( 30 );
		click( 240, 240 );
		assertEquals( Arrays.asList( "http://www.visitbritain.com/ja/JP/" ), links );
		assertEquals( "TitleState", state() );
		toQuiz();
		assertEquals( 0, quiz().question_idx );
	}
}
