/*
 * A Brainfuck-style interpreter screen with extra commands. onCreate stacks output, input and
 * source panes above two rows of buttons; most buttons append their symbol to the source text.
 * "run" resets the tape, pointer and input position, then interpret walks the source over a
 * wrapping char tape plus a single register and writes the result, or the exception text, to the
 * output pane. The fields array, index, current and register carry interpreter state between run
 * and interpret.
 */
package org.dortalia.brainfuck;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class simulator extends Activity {
	 /**
	  * Weight 1 lets the three panes and every button in a row split the space equally; it must
	  * exist before getbutton is called, because each button reuses it.
	  */
	 LayoutParams weightLayoutParams=null;
	 TextView source=null;
	 TextView out=null;
	 EditText in=null;
	 /**
	  * Position in the input text of the next character read by ','; run sets it back to 0.
	  */
	 int current=0;
    /**
     * Tape of 102400 cells, each a 16-bit char, so cell arithmetic wraps modulo 65536; run
     * replaces it with a zeroed tape.
     */
    char[] array = new char[102400];
    int index=0;
    /**
     * Register for '$', '!', '^' and 'O'; run does not reset it, so its value carries over into
     * the next run.
     */
    char register=0;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LinearLayout main = new LinearLayout(this);
		setContentView(main);
		main.setBackgroundColor(Color.RED);
		main.setOrientation(LinearLayout.VERTICAL);				
		// Built before any getbutton call, since every button's layout comes from this object.
		weightLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		   weightLayoutParams.weight = 1;
		LinearLayout linear1=new LinearLayout(this);
		LinearLayout linear2=new LinearLayout(this);
		LinearLayout linear3=new LinearLayout(this);
		LinearLayout linear4=new LinearLayout(this);
		LinearLayout linear5=new LinearLayout(this);
		source=new TextView(this);
		source.setSingleLine(false);
	    source.setTextSize(source.getTextSize());
	    source.setText("++++++++[>++++[>++>+++>+++>+<<<<-]>+>+>->>+[<]<-]>>.>---.+++++++..+++.>>.<-.<.+++.------.--------.>>+.>++.");
		out=new TextView(this);
		out.setSingleLine(false);
	    out.setTextSize(out.getTextSize());
	    out.setBackgroundColor(Color.TRANSPARENT);
	    out.setTextColor(Color.WHITE);
		 in=new EditText(this);
		   in.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
	    in.setBackgroundColor(Color.TRANSPARENT);
	    in.setTextColor(Color.WHITE);
	    in.setTextSize(in.getTextSize());
	    linear1.setLayoutParams(weightLayoutParams);
	    linear2.setLayoutParams(weightLayoutParams);
	    linear3.setLayoutParams(weightLayoutParams);
	    linear4.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
	    linear5.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
	    linear1.setBackgroundColor(Color.rgb(23, 17, 12));
	    linear2.setBackgroundColor(Color.rgb(26, 18, 23));
	    linear3.setBackgroundColor(Color.rgb(16, 27, 25));
	    linear4.setBackgroundColor(Color.BLACK);
	    linear5.setBackgroundColor(Color.BLACK);
		linear3.addView(source);
		linear2.addView(in);
		linear1.addView(out);
		main.addView(linear1);
		main.addView(linear2);
		main.addView(linear3);
		main.addView(linear4);
		main.addView(linear5);
		// Gray buttons are the extra commands interpret understands beyond the eight Brainfuck
		// ones.
		linear4.addView(getbutton("<",Color.BLACK));
		linear4.addView(getbutton(">",Color.BLACK));
		linear4.addView(getbutton(".",Color.BLACK));
		linear4.addView(getbutton(",",Color.BLACK));
		linear4.addView(getbutton("^",Color.DKGRAY));
		linear4.addView(getbutton("*",Color.DKGRAY));
		linear4.addView(getbutton("/",Color.DKGRAY));
		linear4.addView(getbutton("0",Color.DKGRAY));
		linear4.addView(getbutton("O",Color.DKGRAY));
		linear4.addView(getbutton("+",Color.BLACK));
		linear4.addView(getbutton("-",Color.BLACK));
		linear4.addView(getbutton("[",Color.BLACK));
		linear4.addView(getbutton("]",Color.BLACK));
		linear5.addView(getbutton("run",Color.BLACK));
		linear5.addView(getbutton("!",Color.GRAY));
		linear5.addView(getbutton("$",Color.GRAY));
		linear5.addView(getbutton("~",Color.GRAY));
		linear5.addView(getbutton("(",Color.GRAY));
		linear5.addView(getbutton(")",Color.GRAY));
		linear5.addView(getbutton("del",Color.BLACK));
	}
	public Button getbutton(String txt,int color){
		Button button=new Button(this);
		button.setText(txt);
    	button.setLayoutParams(weightLayoutParams);
    	button.setTextColor(Color.WHITE);
    	button.setBackgroundColor(color);
    	button.setTextSize(25);
    	button.setPadding(5, 5, 5, 5);
    	// Only "del" and "run" get special handlers; every other label becomes a command appended
    	// to the source.
    	if (txt=="del"){
    	      button.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				// remove the last character of the source
  				if (source.getText().toString().length()>=1){
  				source.setText(source.getText().toString().substring(0,source.getText().toString().length()-1));}
  			}
  			});
    	      // Returning false leaves the long press unconsumed, so the click handler also fires
    	      // on release; on the now-empty source it does nothing.
    	      button.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// clear source, input and output
					source.setText("");
					in.setText("");
					out.setText("");
					return false;
				}
			});
    	} 
    	else if (txt=="run"){
    	      button.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// An empty source is not run, so the output keeps its previous text.
    					if (source.getText().toString().length()>=1){
    						run();}
    				}
    			});	
    	} 
    	else{
		      // txt is captured, so each button appends its own label.
		      button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// append the button's command to the source
					source.setText(source.getText().toString()+txt);
				}
			});		
    	}
    	return button;
	}
  public void run () {
	  // Fresh tape, pointer at cell 0 and input read from its start, so every run begins from the
	  // same state apart from register.
	  array = new char[102400];
	    index=0;
	    current=0;
		try {
			out.setText(interpret(source.getText().toString()));
		}catch(Exception e)
		{
			// Failures such as an unmatched bracket or ',' past the end of the input surface here
			// as the exception text in the output pane.
			out.setText(e.toString()); 
		}	  
	}
  private String interpret (String code) {
	    String output = "";
	    // Runs until the source ends, '~' breaks out, or current passes the number of pieces the
	    // input text splits into; depth is shared by all four bracket scans and returns to 0 after
	    // each balanced one.
	    for(int i = 0, depth = 0; i != code.length() && current<=in.getText().toString().split("").length; i++){
            // The pointer wraps: from cell 102399 '>' goes to cell 0, and '<' below does the
            // reverse.
            if (code.charAt(i)=='>') { // move pointer right
            	if (index==array.length-1) 
            		index=0;
            		else index++;
            }
            if (code.charAt(i)=='~') { // terminate program
            	break;
            }
            if (code.charAt(i)=='!') { // copy from register to current array
                array[index]=register; 
              }
            if (code.charAt(i)=='$') { // copy from current array to register
                register = array[index];
            } else
            if (code.charAt(i)=='<') { // move pointer left
            	if (index==0) 
            		index=array.length-1;
            		else index--;
            }  else
            if (code.charAt(i)=='+') { // increment array at pointer
              array[index]++;
            } else
            if (code.charAt(i)=='*') { // double array count at pointer
                // Doubling wraps via the char cast: 40000*2 = 80000 becomes 80000-65536 = 14464.
                array[index]=(char) (array[index]*2);
              } else
            if (code.charAt(i)=='/') { // divide array count at pointer per 2
                // Integer division drops the remainder, so 7 becomes 3.
                array[index]=(char) (array[index]/2);
              } else
            if (code.charAt(i)=='^') { // multiply array count at pointer by register
                array[index]=(char) (array[index]*register);
              } else
            if (code.charAt(i)=='0') { // set array count at pointer to 0
                array[index]=0;
              } else
            if (code.charAt(i)=='O') { // set register to 0
                   register=0;
                 } else
            if (code.charAt(i)=='-') { // decrement array at pointer
              // A char at 0 decrements to 65535 rather than going negative.
              array[index]--;
            } else
            if (code.charAt(i)=='.') { // output byte
              // The cell is appended as a character, so a cell holding 72 adds "H".
              output += array[index];
            } else
            if (code.charAt(i)==',') { // input byte
              // Takes the input character at position current and advances it.
              array[index] = in.getText().toString().toCharArray()[current];
              current++;
            } else
            if (code.charAt(i)=='[') { // loop start
              if (array[index]==0) { // cell is 0: skip forward to the matching ']'
                // Scans forward counting nested pairs; for "[+[-]]" from a zero cell at 0, depth
                // rises at 2, falls at 4, and the scan stops at 5, so execution resumes after the
                // matching ']'.
                for(i++; depth>0 || code.charAt(i) != ']'; i++) {
                  if (code.charAt(i) == '[') {
                	depth++; // nested loop opened
                  }
                  else if (code.charAt(i) == ']') {
                    depth--; // nested loop closed
                  }
                }
              }
            } else
            if (code.charAt(i)=='(') { // block start, runs while cell is 0
                // Inverse of '[': the block body runs only while the cell is 0.
                if (array[index]!=0) { // cell is not 0: skip forward to the matching ')'
                  for(i++; depth>0 || code.charAt(i) != ')'; i++) {
                    if (code.charAt(i) == '(') {
                  	depth++; // nested block opened
                    }
                    else if (code.charAt(i) == ')') {
                      depth--; // nested block closed
                    }
                  }
                }
              } else
            if (code.charAt(i)==']') { // loop end
                if (array[index]!=0) { // cell is not 0: jump back to the matching '['
                  // Scans back counting nested pairs to the matching '['; for "[-]" at 2 the scan
                  // stops at 0.
                  for(i--; depth>0 || code.charAt(i) != '['; i--) {
                    if (code.charAt(i) == ']') {
                  	depth++; // nested loop closed
                    }
                    else if (code.charAt(i) == '[') {
                      depth--; // nested loop opened
                    }
                  }
                  // Steps one before the '[' so the loop's i++ lands on it and re-tests the cell;
                  // in "[-]" i becomes -1, then 0.
                  i--;
                }
              } else
            if (code.charAt(i)==')') { // block end
                // Repeats the block while the cell stays 0, mirroring ']'.
                if (array[index]==0) { // cell is 0: jump back to the matching '('
                  for(i--; depth>0 || code.charAt(i) != '('; i--) {
                    if (code.charAt(i) == ')') {
                  	depth++; // nested block closed
                    }
                    else if (code.charAt(i) == '(') {
                      depth--; // nested block opened
                    }
                  }
                  // Same one-step-back so the '(' is evaluated again.
                  i--;
                }
              }
	    }return output;
	  }
  


}
