/*
 * Breaks text into lines no wider than a pixel width, as measured by a DashFont. Tokenize splits
 * the input just after break characters. WrapString and WrapStringDST pack those tokens greedily
 * into lines, and WrapWord cuts a single token by characters when it alone is too wide. Newlines
 * in the input force a line end. Both public methods always append the unfinished line at the end,
 * so they return at least one line, and empty input gives one empty line.
 */
package com.obririx.DASH;

import java.util.Vector;

public final class WordWrap
{
	/**
	 * Each token keeps its break character at its end: "a b,c" gives "a ", "b," and "c". A '.'
	 * splits only when a following character exists and is not a comma, so "x.,y" gives "x.," and
	 * "y".
	 */
	private static Vector<String> Tokenize (String InputString)
	{
		Vector<String> Output = new Vector<String>();
		
		int CurrentWordStart = 0;		
		
		for (int i = 0; i < InputString.length (); ++i)
		{						
			if (InputString.charAt (i) == ' ')
			{
				Output.addElement (InputString.substring (CurrentWordStart, i + 1));
				CurrentWordStart = i+1;
			}
			else if (InputString.charAt (i) == '\n')
			{
				Output.addElement (InputString.substring (CurrentWordStart, i + 1));
				CurrentWordStart = i+1;
			}
			else if (InputString.charAt (i) == ',')
			{
				Output.addElement (InputString.substring (CurrentWordStart, i + 1));
				CurrentWordStart = i+1;
			}
			else if (InputString.charAt (i) == '@')
			{
				Output.addElement (InputString.substring (CurrentWordStart, i + 1));
				CurrentWordStart = i+1;
			}
			else if(InputString.charAt (i) == '.' && (i+1) < InputString.length () && InputString.charAt (i+1) != ',')
			{
				Output.addElement (InputString.substring (CurrentWordStart, i + 1));
				CurrentWordStart = i+1;
			}
		}
		
		// The remainder is added even when empty, so input ending in a space or newline yields a
		// trailing "" token.
		Output.addElement (InputString.substring (CurrentWordStart, InputString.length ()));		
		return Output;
	}
	
	/**
	 * Each token is tried against the open line. If it fits it is appended; otherwise the open
	 * line is closed, or, when the line has no words yet, the token is cut by characters.
	 */
	public static String[] WrapString (int WrapWidth, String InputString, DashFont font)
	{
		Vector<String> TStringVector = Tokenize (InputString);
		
		Vector<String> Output = new Vector<String>();
		
		String LineToCheck = "";		
		int NumOfWordsInCurrentLine = 0;
		
		for (int CurWord = 0 ; CurWord < TStringVector.size () ; ++CurWord)
		{
			String wordToAdd = TStringVector.elementAt (CurWord);			
			// Width is measured on the whole candidate line, not summed per token.
			int LineToCheckWidth = font.stringWidth (LineToCheck + wordToAdd);
			
			if (LineToCheckWidth > WrapWidth )
			{

				// A too-wide token on an empty line can't move to a new line, so WrapWord cuts it.
				// All pieces but the last become finished lines, and the last stays open as the
				// current line.
				if (NumOfWordsInCurrentLine == 0) // just one word, character wrap.
				{
					Vector<String> WordWrapOut = WrapWord (WrapWidth, LineToCheck + wordToAdd, font);
					
					for (int i = 0; i < (WordWrapOut.size () - 1); ++i)
					{
						Output.addElement (WordWrapOut.elementAt (i).trim ());
					}
					
					LineToCheck = WordWrapOut.elementAt (WordWrapOut.size () - 1);		
					
					NumOfWordsInCurrentLine = 1;
					// The open piece can still end with its token's newline, in which case it is
					// closed at once.
					if (LineToCheck.endsWith ("\n"))
					{
						Output.addElement (LineToCheck.trim ());
						LineToCheck = "";
						NumOfWordsInCurrentLine = 0;
					}
				} 
				else
				{
					Output.addElement (LineToCheck.trim ());
					LineToCheck = "";
					NumOfWordsInCurrentLine = 0;
					// Decrementing retries the same token on the now-empty line, where it either
					// fits or takes the character-cut branch, so the loop always advances.
					--CurWord;
				}
			}
			else
			{		
				LineToCheck += wordToAdd;
				++NumOfWordsInCurrentLine;
				
				// A token ending in '\n' ends the line; the newline is cut off before trimming.
				if ( wordToAdd.length () > 0 && wordToAdd.charAt (wordToAdd.length () -1) == '\n')
				{
					Output.addElement (LineToCheck.substring (0, LineToCheck.length ()-1).trim ());
				
					LineToCheck = "";
					NumOfWordsInCurrentLine = 0;
				}
			}
		}
		
		// The last open line is always emitted, possibly as an empty string.
		Output.addElement (LineToCheck.trim ());
		
		String[] OutputStringArray = new String [Output.size ()];
		
		for (int i = 0 ; i < Output.size () ; ++i)
		{
			OutputStringArray[i] = Output.elementAt (i);
		}
		
		return OutputStringArray;			
	}
	
	/**
	 * Same packing as WrapString, but each resulting line becomes a DashStaticText initialised
	 * with that line and the font.
	 */
	public static DashStaticText[] WrapStringDST (int WrapWidth, String InputString, DashFont font)
	{		
		Vector<String> TStringVector = Tokenize (InputString);
		Vector<String> Output = new Vector<String>();
		String LineToCheck = "";		
		int NumOfWordsInCurrentLine = 0;
			
			for (int CurWord = 0 ; CurWord < TStringVector.size () ; ++CurWord)
			{
				String wordToAdd = TStringVector.elementAt (CurWord);			
				int LineToCheckWidth = font.stringWidth (LineToCheck + wordToAdd);
							
				if (LineToCheckWidth > WrapWidth )
				{
					if (NumOfWordsInCurrentLine == 0) // just one word, character wrap.
					{
						Vector<String> WordWrapOut = WrapWord (WrapWidth, LineToCheck + wordToAdd, font);
						
						for (int i = 0; i < (WordWrapOut.size () - 1); ++i)
						{
							Output.addElement (WordWrapOut.elementAt (i).trim ());
						}
						
						LineToCheck = WordWrapOut.elementAt (WordWrapOut.size () - 1);		
						NumOfWordsInCurrentLine = 1;
						if (LineToCheck.endsWith ("\n"))
						{
							Output.addElement (LineToCheck.trim ());
							LineToCheck = "";
							NumOfWordsInCurrentLine = 0;
						}
					} 
					else
					{
						Output.addElement (LineToCheck.trim ());
						
						LineToCheck = "";
						NumOfWordsInCurrentLine = 0;
						--CurWord;
					}
				}
				else
				{
					LineToCheck += wordToAdd;
					++NumOfWordsInCurrentLine;
					
					if ( wordToAdd.length () > 0 && wordToAdd.charAt (wordToAdd.length () -1) == '\n')
					{
						// strip off new line
						Output.addElement (LineToCheck.substring (0, LineToCheck.length () - 1).trim ());
												
						LineToCheck = "";
						NumOfWordsInCurrentLine = 0;
					}
				}
			}
		
		
			Output.addElement (LineToCheck.trim ());
			
			DashStaticText[] OutputStringArray = new DashStaticText [Output.size ()];
			
			for (int i = 0 ; i < Output.size () ; ++i)
			{
				OutputStringArray[i]  = new DashStaticText ();
				OutputStringArray[i].init(Output.elementAt(i), font);
			}
			
			return OutputStringArray;			
	}
	
	/**
	 * Cuts the string into pieces, each the longest run from the current start that stays within
	 * WrapWidth. If three characters fit, "abcdefg" overflows at "abcd" and emits "abc", then
	 * overflows at "defg" and emits "def". The remainder "g" is added last and is what WrapString
	 * keeps as the open line.
	 */
	private static Vector<String> WrapWord (int WrapWidth, String InputString, DashFont font) // assume one word, no spaces.
	{		
		Vector<String> Output = new Vector<String>();	
		
		int CurrentWordStart = 0;

	    // The inclusive bound lets the substring up to the full length be measured too.
	    for (int i = 0 ; i <= InputString.length () ; ++i)
	    {		
	    	String StrToCheck = InputString.substring (CurrentWordStart, i);
	    	int StrToCheckWidth = font.stringWidth (StrToCheck);
	    	 
	    	if (StrToCheckWidth > WrapWidth)
			{				
				Output.addElement (InputString.substring (CurrentWordStart, i-1));		
				// The next piece starts at the character that caused the overflow.
				CurrentWordStart =  i - 1;		
			}
		}
		
		Output.addElement (InputString.substring (CurrentWordStart, InputString.length ()));		
		return Output;
	}

	private WordWrap(){}
}
