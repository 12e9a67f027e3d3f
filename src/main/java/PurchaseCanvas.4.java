import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class PurchaseCanvas extends Canvas implements Runnable, CommandListener
{
	private static String lastErrorKey = "";

	private static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	public static boolean demoPaused = false;
	public static boolean debugMode = false;

	public static boolean autoStartAllowed = true;

	public static long lastTickTime = 0;

	public static final String[] rmsKeys =
	{ "rmsSMS", // sms sent flag
			"rmsUnlocked", // unlocked flag
			"rmsCode", // code
			"rmsLanguage", // language ID
			"rmsTrials", // number of trials
			"rmsGlclub" // amount of glclub score
	};

	public static int selectedLanguageIndex = 0;

	public static final String[] languageCodes =
	{ "EN", "IT", "FR", "ES",
	"COLUMBIAN SPANISH",
	"BR",
	"PT", "DE", "TR", "RU", "ZH", "ZT", "DA", "PL", "SV", "NO", "VS", "ET",
	"FI", "ID", "CS",
	"NL", };

	public static String[] currentLanguages = null;
	public static String[] hintLabels, languageNames;

	public static String buttonTexts[] = null;
	public static String carrierNames[] = null;
	public static int englishIndex = -1;
	public static int detectedProfile = -1;

	public static int extraRecordCount = -1;
	public static int[] entryKeys = null;
	public static int[] extraValues = null;
	public static String[] messages = null;
	public static String[] carrierNames2 = null;
	public static String[][] profileTable = null;
	public static String[] keyNames = null;

	public static String currentText = null;
	public static int cachedLegalIndex = -1;

	public static boolean gameLaunchRequested = false;
	public static int pageNumber = 1;

	public static final String bulletMarker = new String("¤");
	public static final String delimiterB = new String("¬");

	private static int lastSelectedIndex = -1;

	private static int lastLanguageIndex = -1;
	private static int menuDepth = 0;

	private static double elapsedSeconds = 0.0;

	public static String bodyText = null;
	public static String cancelLabel = null;

	// Screen requested for each menu button id.
	private static final int[] fontWidths =
	{
	8, 3, 32, 32, 32, 32, 29, 10,
	23, 28, 11, 12, 14, 11, 13, 13,
	13, 13, 34, 29, 19, 23, 25,
	3, 35, 36,
	};

	private static final int buildVariant = (WrapperConfig.buildType == 0) ? 2
			: ((WrapperConfig.buildType == 2) ? 3
					: 5);

	private static final int[] keyCodes =
	{ 6, 1, 7, 18 };

	private static final int[] keysExit =
	{ buildVariant };
	private static final int[] keysReturn =
	{ 15 };
	/**
	 * select() compares activeSizes to this array by reference, so activeSizes must be assigned
	 * this object itself, not a copy.
	 */
	private static int[] glclubItemsA =
	{ 15, 10, 18 };

	private static final int[] keysStore =
	{ 19, 18 };

	private static final int[] helpItems =
	{ 21, 18 };

	private static final int[] continueItems =
	{ 6, 18 };

	private static final int[] endItems =
	{ 18 };

	public static PurchaseCanvas instance;

	private static Display display;
	private static Displayable currentDisplayable;

	private static int autoDetectedCountry = -1;

	private static int selectedItemId = -1;

	private static int countryIndex = -1;

	private static String[][] countryTable = null;

	private static int currentCarrier = -1;

	private static int selectedLanguage = -1;

	private static int actionRequest = -1;
	private static int focusIndex = -1;
	private static int currentScreen = -1;

	private static int previousScreen = -1;
	
	public static boolean drawEnabled = true;
	private static boolean menuVisible = true;
	private static boolean pendingLoad = false;
	private static boolean confirmed = false;
	public static boolean awaitingInput = false;
	public static boolean demoEnded = false;
	
	public static boolean isExitRequested = false;
	public static boolean isLoggedIn = false;
	public static boolean isBusy = false;

	protected Object lock = new Object();
	
	
	private static int activeSizes[];
	private static String currentLabels[] = null;
	private static int drawX = 0;
	private static int firstVisible = 0;
	private static int visibleRows = 3;
	
	private static long countdownMs;
	private static String helpUrl = null;
	private static String platformUrl = null;
	private static String carrierName = null;
	private static String pendingUrl = null;

	private static int cursorX;
	private static int hitAreaIds[];
	private static String messageStrings[];
	private static short[] glyphData;
	private static boolean openPlatformUrl = false;
	private static int dialogIndex = 0;
	public static long demoElapsed = 0;

	private void select()
	{
		// An actionRequest of 1 selects the highlighted row, and 3 and 4 move the highlight up and
		// down.
		if (actionRequest == 0)
		{
			return;
		}

		switch (actionRequest)
		{
		case 1:
		{
			if (WrapperConfig.keepMenuHistory)
			{
				pushMenuState();
			}
			previousScreen = currentScreen;
			switch (currentScreen)
			{
			case 3:
			{
				// Two fixed labels are tested, ignoring case, before the row is taken as a country
				// name.
				if (currentLabels[drawX].equalsIgnoreCase(messageStrings[29]))
				{
					isLoggedIn = true;
					handleState(3, 0);
					return;
				}
				if (currentLabels[drawX].equalsIgnoreCase(messageStrings[30]))
				{
					handleState(31, 0);
					return;
				}
				countryIndex = findCountryIndex(currentLabels[drawX]);
				return;
			}

			case 4:
			case 5:
			{
				selectedItemId = activeSizes[drawX];
				return;
			}

			case 6:
			{
				log("currentMenuTexts[currentMenuPosition]: "
						+ currentLabels[drawX]);
				log("currentLanguage: " + selectedLanguage);
				selectedLanguage = findLanguageIndex(currentLabels[drawX]);
				log("currentLanguage: " + selectedLanguage);
				saveLanguage();
				return;
			}

			case 26:
			{
				// Choosing item 18 here sets isExitRequested, which skips the paged confirmation
				// in the shared code below.
				if (activeSizes[drawX] == 18)
				{
					isExitRequested = true;
				}
			}
			// falls through
			case 9:
			{
				if (WrapperConfig.pagedConfirmation && !isExitRequested
						&& isProfileEnabled(currentCarrier))
				{
					// Step through the hit areas before acting on the selection.
					boolean addOne = false;
					// Each press advances cursorX until it equals the number of hit areas, and
					// only the press after that proceeds. With 3 areas and cursorX at 0, presses
					// one and two show soft keys (3,1). Press three shows (3,2) and stops. Press
					// four acts on the selection.
					if (cursorX < hitAreaIds.length)
					{
						cursorX++;
					}
					else
					{
						addOne = true;
					}

					if (cursorX != hitAreaIds.length && hitAreaIds.length != 1)
					{
						setSoftKeys(3, 1);
						return;
					}

					setSoftKeys(3, 2);
					if (!addOne)
					{
						return;
					}
				}

				// Item 11 on a profile whose column 1 lacks "GLClub" goes to screen 11 instead of
				// the screen mapped in fontWidths.
				if (activeSizes[drawX] == 11
						&& profileTable[currentCarrier][1]
								.indexOf("GLClub") == -1)
				{
					handleState(11, 0);
					return;
				}
				break;
			}

			case 13:
			{
				// Rows 0 and 1 act by position; row 2 acts only for the glclubItemsA list.
				if (drawX == 0)
				{
					gameLaunchRequested = true;
					handleState(19, 0);
					return;
				}
				if (drawX == 1)
				{
					handleState(14, 0);
					return;
				}
				// This compares by reference, so the third row opens screen 34 only while
				// activeSizes is this very array object.
				if (activeSizes == glclubItemsA && drawX == 2)
				{
					handleState(34, 0);
				}
				return;
			}

			case 14:
			{
				if (activeSizes != null && drawX == 0)
				{
					if (activeSizes[drawX] == 17)
					{
						// The legal link opens only when the language is available for the
						// carrier; otherwise screen 15 is shown.
						if (isLanguageAvailable(currentCarrier,
								selectedLanguage))
						{
							String tempURL;
							if (WrapperConfig.useGlClubLegalLink)
							{
								tempURL = getLegalLink(currentCarrier, 0);
							}
							else
							{
								tempURL = getLegalLink(currentCarrier, 1);
							}
							openUrl(tempURL);
						}
						else
						{
							handleState(15, 0);
						}
					}
					else if (activeSizes[drawX] == 15)
					{
						gameLaunchRequested = true;
						handleState(19, 0);
					}
				}
				return;
			}

			default:
				break;
			}

			// activeSizes holds button ids, and fontWidths maps each id to the screen to show; id
			// 0 opens screen 8.
			focusIndex = activeSizes[drawX];
			handleState(fontWidths[focusIndex], 0);

			break;
		}

		case 3:
		{
			if (drawX > 0)
			{
				drawX--;
				// drawX and firstVisible move together, so the highlight stays inside the window
				// of visibleRows rows that starts at firstVisible.
				if ( drawX < firstVisible )
				{ 
					firstVisible--;
				}
			}
			break;
		}

		case 4:
		{
			if (drawX < activeSizes.length - 1 )
			{
				drawX++;
				// The list scrolls once the highlight passes firstVisible + visibleRows - 1; with
				// 3 rows and firstVisible 0, that is row 2.
				if ( drawX > ( visibleRows - 1 + firstVisible ) )
				{
					firstVisible++;
				}
			}
			break;
		}

		default:
			break;
		}
	}

	private void startGame()
	{
		GloftSOAD.restartAllowed = true;
		unloadImages();

		if (!WrapperConfig.embeddedMode && currentDisplayable != null)
		{
			display.setCurrent(currentDisplayable);
		}

		if (!WrapperConfig.embeddedMode)
		{
			try
			{
				if (WrapperConfig.pauseBeforeStart)
				{
					GloftSOAD.instance.pauseApp();
				}
				GloftSOAD.instance.startApp();
			}
			catch (MIDletStateChangeException e)
			{
			}
		}

		int trialCount = getTrialCount();

		if (trialCount != -1)
		{
			// The trial counter drops by one on every start, so a stored 3 becomes "2". A -1 from
			// getTrialCount leaves the record unwritten.
			saveRecord(rmsKeys[4], String
					.valueOf(trialCount - 1));
		}

		log("Wrapped GAME Started!");

		if (WrapperConfig.embeddedMode)
		{
			debugMode = true;
			demoPaused = false;
			drawEnabled = true;
			demoElapsed = 0;
			lastTickTime = System.currentTimeMillis();
		}

		// Unlocked copies return here, so no demo timer is scheduled.
		if (hasUnlockedFlag())
		{
			return;
		}

		// The timer always runs outside embedded mode, and inside it only when timerInEmbeddedMode
		// is set; countdownMs is the delay.
		if (!WrapperConfig.embeddedMode || WrapperConfig.embeddedMode && WrapperConfig.timerInEmbeddedMode)
		{
			if (WrapperConfig.useBackgroundTimer)
			{
				BackgroundTask.schedule(countdownMs);
			}
			else
			{
				DelayedExitTask.scheduleExit(countdownMs);
			}
		}
	}

	public void endDemo()
	{
		log("Demo Time ended!");
		GloftSOAD.restartAllowed = false;
		demoEnded = true;

		if( WrapperConfig.embeddedMode )
		{
			debugMode = false;
			demoPaused = true;
		}
				
		if ( false == WrapperConfig.skipResourceReload)
		{
			loadImages();
			loadFonts();
		}

		handleState(22, 0);
		repaint();
		if( WrapperConfig.pauseOnDemoEnd )
		{
			// restartAllowed is true only for the duration of pauseApp and is false again
			// afterwards.
			GloftSOAD.restartAllowed = true;
			GloftSOAD.instance.pauseApp();
			GloftSOAD.restartAllowed = false;
		}
	}

	private void launchPurchase()
	{
		if ( currentCarrier != -1 )
		{			
			// Column 6 of the profile picks the channel; values other than "SMS" and "WAP" do
			// nothing.
			if (profileTable[currentCarrier][6].equals("SMS"))
			{
				// An SMS profile with no carrierName is abandoned unless one of the two config
				// flags allows it. The purchase state is reset and no thread is started.
				if ( carrierName == null && !WrapperConfig.smsAllowedWithoutNumber && !WrapperConfig.smsServerSideSend )
				{
					confirmed = false;
					pendingLoad = false;
					lastErrorKey = "SMS sent failed!";
					log(lastErrorKey);
					awaitingInput = false;
					menuVisible = true;					
				}
				else
				{
					SmsSenderThread thread = new SmsSenderThread(this); 
					thread.start(); 					

				}
			}
			else if (profileTable[currentCarrier][6]
					.equals("WAP"))
			{
				log("platformRequest() called on Thread");
				openUrl( platformUrl );
			}
		}
		else
		// there is no profile
		{
			log("platformRequest() called on Thread");
			openUrl( platformUrl );			
		}
	}
			
	

	private void openUrl(String url)
	{
		boolean midletShouldExit = false;
		try
		{
			// Mode 2 only stores the URL and always exits the MIDlet; no platformRequest call is
			// made here.
			if( WrapperConfig.urlRequestMode == 2 )
			{
				// Defer the request; the URL is opened later.
				pendingUrl = url;
				openPlatformUrl = true;				
				
				midletShouldExit = true;
			}			
			else
			{
				((MIDlet) GloftSOAD.instance).platformRequest(url);
			}
			
			// Exit flag 1 exits after a request that did not throw. Exit flag 2 exits after a
			// failed one, and the previous screen is restored first.
			if( hasFlag( WrapperConfig.exitFlags , 1 ) )
			{
				midletShouldExit = true;
			}
		}
		catch (ConnectionNotFoundException ce)
		{
			if( hasFlag( WrapperConfig.exitFlags , 2 ) )
			{
				midletShouldExit = true;				
			}			
			resumeAfterFailure();
		}
		catch (Exception e1)
		{
			if( hasFlag( WrapperConfig.exitFlags , 2 ) )
			{
				midletShouldExit = true;				
			}
			
			resumeAfterFailure();
		}
		
		if( midletShouldExit )
		{
			exitApplication();
		}
	}

	public void resumeAfterFailure()
	{
		// Only screen 31 is unwound; a failure on any other screen leaves the display as it is.
		if (currentScreen == 31)
		{
			if (previousScreen == 3 && isBusy)
			{
				isLoggedIn = true;
			}
			
			if ( WrapperConfig.keepMenuHistory )
			{
				// This balances the pushMenuState done in select() before screen 31 was opened.
				popMenuState();
			}
			
			handleState(previousScreen, 0);
		}
	}

	private String getJadProperty(String propertyName)
	{
		return ((MIDlet) GloftSOAD.instance)
				.getAppProperty(propertyName);
	}

	private String formatProductName(int listPosition)
	{
		// Column 4 must contain "("; without it substring(0, -1) throws. The part before "(" is
		// the price. "(R)" puts column 9 before it, and anything else puts it after: "2.50(R)"
		// with "X" gives "X2.50", "2.50(L)" gives "2.50X".
		String tmppricestring = profileTable[listPosition][4];
		String tmpres = "";
		String tmpstring = "";
		tmpres = tmppricestring.substring(0, tmppricestring.indexOf("("));
		tmpstring = tmppricestring.substring(tmppricestring
				.indexOf(tmpres)
				+ tmpres.length(), tmppricestring.length());
		tmpres = "";
		if (tmpstring.equalsIgnoreCase("(R)"))
		{
			tmpres = profileTable[listPosition][9]
					+ tmppricestring.substring(0, tmppricestring
							.indexOf("("));
		}
		else
		{
			tmpres = tmppricestring.substring(0, tmppricestring
					.indexOf("("))
					+ profileTable[listPosition][9];
		}
		return tmpres;
	}

	private String replaceAll(String input, String find, String replace)
	{
		String tmp = input;
		// Each pass replaces the first remaining match from the start of the string via
		// replaceOnce; i only steps the search forward in the updated text.
		for (int i = tmp.indexOf(find, 0); i != -1; i = tmp.indexOf(find,
				i + 1))
		{
			tmp = replaceOnce(tmp, find, replace);
		}

		return tmp;
	}

	private String replaceOnce(String input, String find, String replace)
	{
		return replaceText(input, find, replace, true);
	}

	private String replaceText(String input, String find, String replace,
			boolean ignoreCase)
	{
		String tmp = input;
		int index = tmp.indexOf(find);
		// An exact match is preferred, and the case-insensitive search runs only when it fails.
		// The replaced span uses find's length.
		if (index == -1 && ignoreCase)
		{
			index = tmp.toLowerCase().indexOf(find.toLowerCase());
		}
		if (index != -1)
		{
			tmp = tmp.substring(0, index)
					+ replace
					+ tmp.substring(index + find.length(), tmp.length());
		}
		return tmp;
	}
	
    private boolean isTextPresentInLanguage2(int _INDEX, int LANGUAGE, String TEXT) 
	{
		boolean result = false;
		
		// parseLanguageText fills keyNames. An id past its end or an empty entry counts as absent,
		// and only ids 0 to 5 are checked.
		parseLanguageText(LANGUAGE, TEXT);
		switch(_INDEX) 
		{	        	
		case 0:
			result = keyNames.length > 0 && ! isNullOrEmpty( keyNames[0] ) ; break;
			
		case 1:
			result = keyNames.length > 1 && ! isNullOrEmpty( keyNames[1] ) ; break;
			
		case 2:
			result = keyNames.length > 2 && ! isNullOrEmpty( keyNames[2] ) ; break;	
			
		case 3:
			result = keyNames.length > 3 && ! isNullOrEmpty( keyNames[3] ); break;	
			
		case 4:
			result = keyNames.length > 4 && ! isNullOrEmpty( keyNames[4] ) ; break;
			
		case 5:
			result = keyNames.length > 5 && ! isNullOrEmpty( keyNames[5] ) ; break;
			
		default:
			log( "isTextPresentInLanguage(...): textId " + _INDEX + " not valid." ); break;
		}
		
		return result;
	}
    
    
    public boolean resourceExists(final String fileName)
    {
		InputStream isDescriptor = null;
		
		try
		{
		    // The stream is opened only to test existence and is closed at once.
		    isDescriptor = this.getClass().getResourceAsStream( fileName );
		}
		catch(Exception ev)
		{
		}
		finally
		{
			if (isDescriptor != null)
			{
				try
				{
					isDescriptor.close();
				}
				catch(Exception e)
				{				
				}				
			}
		}
    	
    	return isDescriptor != null;
    }
    
	public String extractBetween(String file, String tag1, String tag2)
	{
		String contents = readResourceText( file );
		
		if( contents.length() == 0 )
		{
			return "";
		}
		
		int from = contents.indexOf(tag1 , 0);
		
		if( from == -1 )
			return "";
		
		// tag2 is searched only after the end of tag1, so "a<x>hi</x>" with "<x>" and "</x>" gives
		// "hi". Any missing piece gives "".
		int to = contents.indexOf(tag2 , from + tag1.length() );
		
		if( to == -1 )
			return "";
		
		return contents.substring( from + tag1.length() , to );
	}
	
	public String readResourceText( String file )
	{
		if( ! resourceExists( file ) )
		{
			return "";
		}
		
		InputStream is = null;
		StringBuffer sb = new StringBuffer("");
		
		try
		{
		    
			is = (this.getClass()).getResourceAsStream( file );
			
			int ch;
			
			// Bytes are read one at a time and cast to char, so no multi-byte decoding happens. CR
			// and LF are dropped, which joins all lines into one string, and a read error returns
			// what was read so far.
			while((ch = is.read()) != -1)
			{
				if(ch != '\n' && ch != '\r')
				{	
					sb.append((char)ch);
				}	
			}
		
		}
		catch(Exception e)
		{
			
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch(Exception e)
				{				
				}				
			}
		}
		
		return sb.toString();
		
	}

	public boolean isSelectableMenu(int index)
	{
		// 13, 14 and 15 are payment menus and are also never selectable.
		return index != 11
				&& index != 23
				&& index != 24
				&& index != 13
				&& index != 14 
				&& index != 15
				&& index != 36;
	}

	public boolean isLegalLinkVisible(int index)
	{
		return WrapperConfig.legalLinksEnabled && hasLegalLink(currentCarrier);
	}

	public boolean isPaymentMenu(int index)
	{
		return index == 13 || index == 14
				|| index == 15;
	}

	public boolean isInFirstList(int index)
	{
		if (WrapperConfig.firstListProfileIds != null && WrapperConfig.firstListProfileIds.length != 0)
		{
			// Column 0 of the current profile must be numeric, or parseInt throws. A null or empty
			// list returns false.
			int profileId = Integer
					.parseInt(profileTable[currentCarrier][0]);
			for (int i = 0; i < WrapperConfig.firstListProfileIds.length; i++)
			{
				if (WrapperConfig.firstListProfileIds[i] == profileId)
					return true;
			}

			return false;
		}

		return false;
	}

	private boolean isInSecondList(int index)
	{
		if (WrapperConfig.secondListProfileIds != null && WrapperConfig.secondListProfileIds.length != 0)
		{
			int profileId = Integer
					.parseInt(profileTable[currentCarrier][0]);
					
			for (int i = 0; i < WrapperConfig.secondListProfileIds.length; i++)
			{
				if (WrapperConfig.secondListProfileIds[i] == profileId)
				{
					return true;
				}
			}

			return false;
		}

		return false;
	}

	private boolean hasLegalLink(int index)
	{
		// A cached link for the same profile counts as present; otherwise getLegalLink runs and
		// refreshes the cache.
		if (currentText != null && index == cachedLegalIndex)
		{
			return true;
		}

		String commandText;
		if (WrapperConfig.useGlClubLegalLink)
		{
			commandText = getLegalLink( index, 0);
		}
		else
		{
			commandText = getLegalLink( index, 1);
		}

		return commandText != null;
	}

	private String getLegalLink(int index, int legalLink)
	{
		// The cache is keyed on the profile index only, so a later call for the same index with
		// the other legalLink type returns the cached text. A failed lookup leaves currentText
		// null, so the next call looks it up again.
		if( currentText != null && index == cachedLegalIndex )
		{
			return currentText;
		}
		else
		{
			cachedLegalIndex = index;
		}
		
		currentText = null;

		String legalLinkFileSystemLocation = WrapperConfig.legalBaseUrl;
		// legalBaseUrl must not be empty; an empty value makes charAt(-1) throw.
		if (legalLinkFileSystemLocation.charAt( WrapperConfig.legalBaseUrl.length() - 1) != '/')
		{
			legalLinkFileSystemLocation = legalLinkFileSystemLocation.concat("/");
		}

		switch (legalLink)
		{
		case 0:

			currentText = getJadProperty("SMS-GLClubLegalUrl");

			if (isNullOrEmpty(currentText))
			{
				log("getGLClubLegalLink(...): getJadField(SMS-GLClubLegalUrlObject) returned a not valid info.");
				currentText = null;
			}

			break;

		case 1:
			String profileTableEntry = profileTable[index][3];
			if (profileTableEntry != null)
			{
				int firstParenthesisIndex = 0, secondParenthesisIndex = 0, thirdParenthesisIndex = 0, fourthParenthesisIndex = 0;

				firstParenthesisIndex = profileTableEntry.indexOf('(', 0);

				if (firstParenthesisIndex == -1)
				{
					break;
				}

				secondParenthesisIndex = profileTableEntry.indexOf(')',
						firstParenthesisIndex);

				if (secondParenthesisIndex == -1)
				{
					break;
				}

				// Skip a leading "(r)" marker when present.
				int searchStart;
				// This check ignores case, so "(R)" counts as well. After the marker the URL comes
				// from the second group following it; without the marker, from the second group
				// overall. "A(x)(y)" and "(r)(x)(y)" both give "y".
				if (profileTableEntry.substring(firstParenthesisIndex,
						secondParenthesisIndex + 1).equalsIgnoreCase("(r)"))
				{
					searchStart = secondParenthesisIndex;
				}
				else
				{
					searchStart = -1;
				}

				thirdParenthesisIndex = profileTableEntry.indexOf('(',
						searchStart + 1);

				if (thirdParenthesisIndex < 0)
				{
					break;
				}

				fourthParenthesisIndex = profileTableEntry.indexOf('(',
						thirdParenthesisIndex + 1);

				if (fourthParenthesisIndex < 0)
				{
					break;
				}

				// A "(" with no later ")" makes indexOf return -1, and substring then throws.
				String url = profileTableEntry.substring(
						fourthParenthesisIndex + 1, profileTableEntry.indexOf(
								')', fourthParenthesisIndex + 1));

				if (!isNullOrEmpty(url))
				{
					// Relative links are resolved against the base location.
					if (url.indexOf(
							"http://wapshop.example/", 0) == -1)
					{
						currentText = new StringBuffer(legalLinkFileSystemLocation)
								.append(url).toString();
					}
					else
					{
						currentText = url;
					}
				}
			}

			break;

		default:
			log("getGLClubLegalLink(...): bad searchType param value.");
			break;
		}

		// replaces '\' to '/' for all legal documents.
		if (currentText != null)
		{
			currentText = currentText.replace('\\', '/');
		}

		return currentText;
	}

	private void buildPrimaryText()
	{
		String mainText, pricePart = "", optionalPart = "";

		messageStrings[7] = bodyText;

		mainText = messageStrings[7];

		// Column 4 ends with a three-character "(R)" or "(L)" marker. Without one, the whole
		// column is the price and "(R)" is assumed.
		if (profileTable[currentCarrier][4].length() >= 3)
		{
			optionalPart = profileTable[currentCarrier][4]
					.substring(profileTable[currentCarrier][4]
							.length() - 3, profileTable[currentCarrier][4]
							.length());

			pricePart = profileTable[currentCarrier][4]
					.substring(0, profileTable[currentCarrier][4]
							.length() - 3);
		}

		if (!optionalPart.equals("(R)") && !optionalPart.equals("(L)"))
		{
			optionalPart = "(R)";
			pricePart = profileTable[currentCarrier][4];
		}

		int param1Pos = mainText.indexOf("$");

		// Only the first "$" is filled. "(L)" gives the price, then column 9 with no space; "(R)"
		// gives column 9, a space, then the price. "5(L)" with "X" turns "Pay $" into "Pay 5X".
		if (param1Pos != -1)
		{
			if (optionalPart.equals("(L)"))
			{
				mainText = mainText.substring(0, param1Pos)
						+ pricePart +
						profileTable[currentCarrier][9]
						+ mainText.substring(param1Pos
								+ "$".length(), mainText
								.length());
			}
			else
			{
				mainText = mainText.substring(0, param1Pos)
						+ profileTable[currentCarrier][9]
						+ " "
						+ pricePart
						+ mainText.substring(param1Pos
								+ "$".length(), mainText
								.length());
			}
		}

		messageStrings[7] = mainText;
	}

	private void buildSecondaryText()
	{
		String complexString = "", pricePart = "", optionalPart = "";

		messageStrings[41] = cancelLabel;

		complexString = messageStrings[41];

		// Remove optional part if not valid.
		if (profileTable[currentCarrier][4].length() >= 3)
		{
			optionalPart = profileTable[currentCarrier][4]
					.substring(profileTable[currentCarrier][4]
							.length() - 3, profileTable[currentCarrier][4]
							.length());

			pricePart = profileTable[currentCarrier][4]
					.substring(0, profileTable[currentCarrier][4]
							.length() - 3);
		}

		if (!optionalPart.equals("(R)") && !optionalPart.equals("(L)"))
		{
			optionalPart = "(R)";
			pricePart = profileTable[currentCarrier][4];
		}

		// Each of $1 to $4 is filled once, at its first occurrence, in that order.
		int pos = complexString.indexOf("$1");
		if (pos != -1)
		{

			if (optionalPart.equals("(L)"))
			{
				complexString = complexString.substring(0, pos)
						+ pricePart +
						profileTable[currentCarrier][9]
						+ complexString.substring(pos + "$1".length(),
								complexString.length());
			}
			else
			{
				complexString = complexString.substring(0, pos)
						+ profileTable[currentCarrier][9]
						+ " " + pricePart
						+ complexString.substring(pos + "$1".length(),
								complexString.length());
			}
		}

		pos = complexString.indexOf("$2");
		if (pos != -1)
		{
			// For "(L)", $2 takes all of column 4, marker included, followed by column 7.
			if (optionalPart.equals("(L)"))
			{
				complexString = complexString.substring(0, pos)
						+ profileTable[currentCarrier][4]
						+ profileTable[currentCarrier][7]
						+ complexString.substring(pos + "$2".length(),
								complexString.length());
			}
			else
			{
				complexString = complexString.substring(0, pos)
						+ profileTable[currentCarrier][7] + " "
						+ pricePart
						+ complexString.substring(pos + "$2".length(),
								complexString.length());
			}
		}

		pos = complexString.indexOf("$3");
		if (pos != -1)
		{
			complexString = complexString.substring(0, pos)
					+ profileTable[currentCarrier][8]
					+ complexString.substring(pos + "$3".length(), complexString
							.length());
		}

		pos = complexString.indexOf("$4");
		if (pos != -1)
		{
			// A null helpUrl is inserted as the text "null" by string concatenation.
			complexString = complexString.substring(0, pos)
					+ helpUrl
					+ complexString.substring(pos + "$4".length(), complexString
							.length());
		}

		messageStrings[41] = complexString;

	}
	
	private void updateTimestamp()
	{
		// Each pass fills the first remaining '$' with the countdown in whole seconds, so at most
		// languageCodes.length markers are filled. 90500 ms shows as 90.
		for (int languageIndex = 0; languageIndex < languageCodes.length; ++languageIndex)
		{
			String complexString = messageStrings[56];

			int pos = complexString.indexOf('$');
			if (pos != -1)
			{
				complexString = complexString.substring(0, pos) + countdownMs
						/ 1000
						+ complexString.substring(pos + 1, complexString
								.length());

				messageStrings[56] = complexString;
			}

		}
	}

	private int detectCountryIndex()
	{
		if ( carrierName == null )
		{
			return -1;
		}
		
		int detectedCountryIndex = -1, matchingSubStringLength = -1;	    							      
		
		for ( int i = 0; i < countryTable.length; ++i )
		{					
			// Codes are matched from the second character of carrierName, and the longest matching
			// code wins: with codes "3" and "39" and "?3912", "39" is chosen. Every row needs a
			// code, because a null one makes startsWith throw.
			if ( carrierName.startsWith( countryTable[i][1] , 1) && ( matchingSubStringLength < countryTable[i][1].length() ) )
			{
				
				matchingSubStringLength = countryTable[i][1].length();
				detectedCountryIndex = i;
			}
		}			
		
		return detectedCountryIndex;
	}
	
	private String[][] buildCountryList()
	{
		Vector countriesTemp = new Vector();
		String[][] countriesConfig;
		String[] clistTemp;
		
		for (int i = 0; i < profileTable.length; ++i)
		{
			String profileCountry = profileTable[i][2];
			
			boolean countryIsRegistered = false;
			
			// Duplicate countries are dropped ignoring case; the first spelling and first-seen
			// order are kept.
			for (int j = 0; countryIsRegistered == false
					&& j < countriesTemp.size(); ++j)
			{
				if (profileCountry
						.equalsIgnoreCase((String) countriesTemp.elementAt(j)))
				{
					countryIsRegistered = true;
				}
			}
			
			if (countryIsRegistered == false)
			{
				countriesTemp.addElement(profileTable[i][2]);
			}
		}
		
		clistTemp = new String[countriesTemp.size()];
		countriesTemp.copyInto(clistTemp);
		
		countriesConfig = new String[clistTemp.length][2];
		
		int longestCommonCountry = 0;
		
		log( "Countries: ");
		for (int i = 0; i < clistTemp.length; ++i)
		{
			String country = clistTemp[i];
			int parenthesesIndex = country.indexOf('(');
			
			// Entries without "(" keep a null code. "Italy(39:x)" and "Italy(39)" both give the
			// name "Italy" and the code "39".
			if (parenthesesIndex == -1)
			{
				countriesConfig[i][0] = country;
			}
			else
			{			
		    	countriesConfig[i][0] = country.substring(0, parenthesesIndex);
		    	log( "    countriesConfig[" + i + "][COUNTRY_NAME]: " + countriesConfig[i][0] );
				parenthesesIndex += "(".length();
		    	int countryNameEndIndex = country.indexOf(':', parenthesesIndex);
		    	
		    	if (countryNameEndIndex == -1)
		    	{
		    		countryNameEndIndex = country.indexOf(')',
						                     parenthesesIndex);
		    	}
		   	
		    	if (countryNameEndIndex != -1)
				{
		    		countriesConfig[i][1] = country.substring(
		    				parenthesesIndex, countryNameEndIndex);
		    		
		    		log( "    countriesConfig[" + i + "][COUNTRY_CODE]: " + countriesConfig[i][1] );
					
		    		// autoDetectedCountry is only ever set here, never reset, so a previous result
		    		// stays when no code matches.
		    		if( carrierName != null &&
						carrierName.startsWith(countriesConfig[i][1], 1) &&
						longestCommonCountry < countryNameEndIndex - parenthesesIndex)
					{
						longestCommonCountry = countryNameEndIndex - parenthesesIndex;
						autoDetectedCountry = i;
					}
				}
			}
		}
		
		log( "    Auto-detected: " + ( ( autoDetectedCountry == -1 ) ? "NONE" : countriesConfig[autoDetectedCountry][0] ) );
		return countriesConfig;

	}
	
	private int findCountryIndex(String countryName)
	{
		if (countryTable == null || countryTable.length == 0)
		{
			return -1;
		}
		for (int i = 0; i < countryTable.length; ++i)
		{
			// This is a substring match, so the first row whose name contains the label wins.
			if (countryTable[i][0].indexOf(countryName) != -1)
			{
				return i;
			}
		}

		return -1;
	}
	
	private int findLanguageIndex(String name)
	{
		for (int i = 0; i < languageNames.length; ++i)
		{
			if (name.equalsIgnoreCase( languageNames[i]))
			{
				return i;
			}
		}

		// The result is -1 when no name matches, and select() saves that value as it is.
		return -1;
	}
	
	// Loads the profile configuration for the item, then lists its carriers.
	private String[] loadTextsForItem(int askForItemsIndex)
	{
		// With extra records, the item is mapped through entryKeys to a record whose profile lines
		// are loaded. keyNames is cleared before the new configuration is applied, and a failed
		// load returns null before any carriers are listed.
		if( extraRecordCount > 0 )
		{
			int index = entryKeys[askForItemsIndex];
			String[] loadedPropertiesFile = loadProfileLines( index , extraValues[index] );
			keyNames = null;
			
			if( ! loadProfileConfig( PurchaseCanvas.carrierNames2 , PurchaseCanvas.messages , loadedPropertiesFile ) )
			{
				return null;
			}

		}
		
		return ( listCarriers( countryTable[askForItemsIndex][0] ) );
	}
	
}
