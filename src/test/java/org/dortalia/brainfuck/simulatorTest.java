package org.dortalia.brainfuck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class simulatorTest {
	static final String HELLO = "++++++++[>++++[>++>+++>+++>+<<<<-]>+>+>->>+[<]<-]>>.>---.+++++++..+++.>>.<-.<.+++.------.--------.>>+.>++.";
	simulator app;

	// starts the activity that the manifest's launcher intent names, as Android does
	@Before
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.dortalia.brainfuck");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		app = (simulator) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
	}

	ViewGroup row(int k) {
		return (ViewGroup) ((ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(k);
	}

	List<Button> buttons() {
		List<Button> all = new ArrayList<>();
		for (int r = 3; r <= 4; r++)
			for (int k = 0; k < row(r).getChildCount(); k++) all.add((Button) row(r).getChildAt(k));
		return all;
	}

	Button button(String txt) {
		for (Button b : buttons()) if (b.getText().toString().equals(txt)) return b;
		throw new AssertionError("no button " + txt);
	}

	String run(String code, String input) {
		app.source.setText(code);
		app.in.setText(input);
		button("run").performClick();
		return app.out.getText().toString();
	}

	@Test
	public void start() {
		assertTrue(row(0).getChildAt(0) instanceof TextView);
		assertTrue(row(1).getChildAt(0) instanceof EditText);
		assertEquals(HELLO, ((TextView) row(2).getChildAt(0)).getText().toString());
		assertEquals(20, buttons().size());
		button("run").performClick();
		System.out.print(app.out.getText());
	}

	@Test
	public void keypad() {
		String symbols = "<>.,^*/0O+-[]!$~()";
		for (char c : symbols.toCharArray()) button(String.valueOf(c)).performClick();
		assertEquals(HELLO + symbols, app.source.getText().toString());
	}

	@Test
	public void del() {
		app.source.setText("+-");
		button("del").performClick();
		assertEquals("+", app.source.getText().toString());
		button("del").performClick();
		button("del").performClick();
		assertEquals("", app.source.getText().toString());
		app.source.setText("+.");
		app.in.setText("a");
		app.out.setText("b");
		button("del").performLongClick();
		assertEquals("", app.source.getText().toString() + app.in.getText() + app.out.getText());
	}

	@Test
	public void run() {
		button("run").performClick();
		assertEquals("Hello World!\n", app.out.getText().toString());
		app.out.setText("x");
		assertEquals("x", run("", ""));
	}

	@Test
	public void errors() {
		assertTrue(run("[", "").startsWith("java.lang.StringIndexOutOfBoundsException"));
		assertTrue(run(",.,.,.,.", "abc").startsWith("java.lang.ArrayIndexOutOfBoundsException"));
	}

	@Test
	public void pointerWrapsBothWays() {
		assertEquals("A\u0001", run("<" + "+".repeat(65) + ">+<.>.", ""));
	}

	@Test
	public void loops() {
		assertEquals("K", run("[[.]]+++++[>+++++[>+++<-]<-]>>.", ""));
		assertEquals("\u0001", run("+(.).", ""));
		assertEquals("\u0002", run("(>+$<!/)>.", ""));
	}

	@Test
	public void commands() {
		assertEquals("\u0001", run("+.~+.", ""));
		assertEquals("\u0003\u0000", run("+++$>!.O!.", ""));
		assertEquals("\u0006\u0003\u0000", run("+++*./.0.", ""));
		assertEquals("!", run("++++$>++++++++^+.", ""));
	}

	@Test
	public void readsWholeInput() {
		assertEquals("abc", run(",.,.,.", "abc"));
	}
}
