import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 *  Canvas for the SMS purchase wrapper.
 */
public class PurchaseCanvas extends Canvas implements Runnable, CommandListener 
{
	private static String lastErrorKey = "";
	static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	protected static long timerTime = 0L;
	public static boolean debugMode = false;
	public static boolean autoStart = true;
	public static long myRand = 0L;

	private static int cw;
	private static int ch; 
	
	//Variables with RMS Keys
	public final static String[] rmsKeys = new String[]{"rmsSMS", "rmsUnlocked", "rmsCode", "rmsLanguage", "rmsTrials", "rmsGlclub"};

    public static int langSelect = 0;
    public static final String[] languagesId = new String[]{"EN", "IT", "FR", "ES", "COLUMBIAN SPANISH", "BR", "PT", "DE", "TR", "RU", "ZH", "ZT","DA", "PL", "SV", "NO", "VS", "ET", "FI","ID","CS","NL"};
    public static String[] languageNames;
    public static String[] supportedLanguages;
    public static String[] languageCodes = null;
    public static String[] languageLocales = null;
    public static int englishIndex = -1;
    public static int selectedProfileIndex = -1;
    public static int userProfileIndex = -1;
    public static int[] profileData = null;
    public static String[] profilesID = null;
    public static String[] gralSms = null;
    public static boolean statusFlag = false;
    public static boolean languageFallback = false;
    public static String[][] profileTable = null;
    public static String[] countryNames = null;
    public static int purchaseState;
    public static int pendingState = -1;
    public static boolean glClubEnabled = false;
    public static int goToIndex = 1;

	public final static String bullet = new String("\u00A4");

	private static int touchX = -1;
	private static int touchY = -1;
	private static int touchState = 0;
	private static final int[] menuStates = {6, 1, 7, 18};
	private static final int[] inputStates = {13, 12};
	private static Graphics graphics;
	private static int autoDetectedCountry = -1;
	private static String[][] countryTable = null;
	private static int detectedLanguage = -1;
	private static int previousLanguage = -1;
	private static boolean customProfiles = false;
	private static int language = -1;
	private static int action = -1;
	private static int lastKeyCode = -1;
	private static int state = -1;
	private static boolean smsEnabled = false;
	private static boolean useImageButtons = false;
	private static boolean useImageSoftkeys = false;
	private static int[] listItems;
	private static int selectedItem = 0;
	private static int listTop = 0;
	private static int listOffset = 0;
	private static int[] selectionStack;
	private static int[] offsetStack;
	private static int stackDepth = 0;
	private static int visibleItems = 3;
	private static int itemHeight;
	public static int[] itemWidths;
	public static int countryListWidth = 0;
	public static int profileListWidth = 0;
	private static String inputCode = "";
	private static String expectedCode;
	private static int keypadRow = -1;
	private static int keypadCol = -1;
	private static int keypadX;
	private static int keypadY;
	private static int keyWidth;
	private static int keyHeight;
	private static String[][] keypadKeys;
	private static String[] keypadLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "\u2190", "0", null};
	private Image smsWrapperLogo = null;
	private Image arrowImage = null;
	private Image[] buttonImages = new Image[12];
	private Image[] softkeyImages = new Image[8];
 	private static String leftCommand;
 	private static String rightCommand;
 	private static boolean leftPressed = false;
 	private static boolean rightPressed = false;
	private static Command[] commands = new Command[5];
	private static long demoTime;
	private static String model = null;
	private static String popCode = null;
	private static String smsSMS = null;
	private static String midletFullVersion = null;
	private static String smsc = null;
	private static String smsDescription = null;
	private static String defaultLanguage = null;
	private boolean backgroundEvent = false;
	private boolean showFreeTxt = false;
	private static String unlockCode = "";
	private static String[] softkeyLabels;
	private static short[] textBuffer = new short[1000];
	private static byte[] resourceData;
	private static int fontHeight;
	private static boolean upArrowPressed = false;
	private static boolean downArrowPressed = false;
	private static boolean turkeyMode = false;
	private static int dialogIndex = 0;
	private static boolean swedenMode = false;
	private static int sampleIndex = 0;
	private static boolean wapEnabled = SmsConfig.wapMode || SmsConfig.useWAPOptionInCountrySelection;
	/**
	 * Border 0xFFFFFF is white and fill 0xFF0000 is red.
	 */
	public static int progressBorderColor = 16777215;
	public static int progressFillColor = 16711680;
	public static int progressSteps = 9;

	/**
	 * Reads the SMS settings from the JAD file.
	 * Returns false and stores the failing key in lastErrorKey when a required field is missing.
	 */
	private boolean readJadProperties()
	{
		smsSMS = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-DebugNumber");
		String systemSmsc = null;
		if (!SmsConfig.skipSystemSmsc)
		{
			systemSmsc = System.getProperty("wireless.messaging.sms.smsc");
		}
		if (systemSmsc != null && systemSmsc.length() > 0)
		{
			smsc = systemSmsc;
		}
		// Only the presence of this attribute matters, not its value.
		if (((MIDlet) GloftSOAD.instance).getAppProperty("Nokia-MIDlet-Background-Event") != null)
		{
			backgroundEvent = true;
		}
		String ss = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-NewOperaterScreen");
		// The value "1" turns the operator screen off and shows the free text instead.
		if (ss != null && ss.equals("1"))
		{
			showFreeTxt = true;
			SmsConfig.showOperatorScreen = false;
		}
		smsDescription = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-OPERATOR");
		String debugSmsCenter = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-DebugSMSCenter");
		// A debug SMS center overrides the one read from the system property.
		if (debugSmsCenter != null)
		{
			smsc = debugSmsCenter;
		}
		popCode = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-GameCodeIGP");
		if (popCode == null)
		{
			lastErrorKey = "SMS-GameCodeIGP";
			return false;
		}
		try
		{
			// A missing or non-numeric SMS-DemoTime makes parseLong throw, and that is reported as
			// a missing field.
			demoTime = Long.parseLong(((MIDlet) GloftSOAD.instance).getAppProperty("SMS-DemoTime"));
		}
		catch (Exception e)
		{
			lastErrorKey = "SMS-DemoTime";
			return false;
		}
		model = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-PhoneModel");
		if (model == null)
		{
			lastErrorKey = "SMS-PhoneModel";
			return false;
		}
		String auxStr = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-Profiles");
		String auxStr2 = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-Default-Profile");
		defaultLanguage = ((MIDlet) GloftSOAD.instance).getAppProperty("SMS-Default-Language");
		// Both profile lists are given a trailing ';' so their last entry is terminated like the
		// others.
		if (auxStr != null && auxStr.length() > 0 && auxStr.charAt(auxStr.length() - 1) != ';')
		{
			auxStr = auxStr + ";";
		}
		if (auxStr2 != null && auxStr2.length() > 0 && auxStr2.charAt(auxStr2.length() - 1) != ';')
		{
			auxStr2 = auxStr2 + ";";
		}
		if (auxStr == null && auxStr2 == null)
		{
			lastErrorKey = "SMS-Profiles";
			lastErrorKey = "SMS-Default-Profile";
			return false;
		}
		profilesID = splitList(auxStr);
		gralSms = splitList(auxStr2);
		if (profilesID == null)
		{
			log("Failed: getProfilesID()");
			lastErrorKey = "getProfilesID()";
			return false;
		}
		// The profile table is built only when no user profile is already selected.
		if (userProfileIndex <= 0 && !loadProfileConfig(gralSms, profilesID, loadProfiles()))
		{
			log("Failed: loadProfileConfiguration()");
			lastErrorKey = "loadProfileConfiguration()";
			return false;
		}
		log("Profiles loaded OK!");
		midletFullVersion = ((MIDlet) GloftSOAD.instance).getAppProperty("MIDLET-FULLVERSION-URL");
		// A missing URL is only logged. Parsing still returns true.
		if (midletFullVersion == null)
		{
			lastErrorKey = "midletFullVersion";
			log("MIDLET-FULLVERSION-URL is needed on the JAD file, you have a WAP profile or useWAPOptionInCountrySelection enabled");
		}
		log("SMS Fields parsed OK!");
		return true;
	}

    /**
     * Splits every full profile line into its 14 fields and keeps the profiles
     * listed in cProfileArr (or in dProfileArr when no custom list is given).
     */
    private boolean loadProfileConfig(String[] cProfileArr, String[] dProfileArr, String[] cSMSFull) 
    {	
    	dialogIndex = 0;
        sampleIndex = 0;	
    	
    	log("loadProfileConfiguration()");
    	
    	if(cSMSFull == null)
    		return false;
		
    	String[] smsFull;
		// An empty custom list, or the single entry "0", falls back to the default ID list. Any
		// other list becomes the filter and marks the profiles as custom.
		if( cProfileArr.length == 0 )
		{
			smsFull = dProfileArr;
		}
		else if( cProfileArr.length == 1 && cProfileArr[0].equals("0") )
		{
			smsFull = dProfileArr;
		}
		else
		{
			smsFull = cProfileArr;
			customProfiles = true;
		}
		
		int zz = 0;
		int iii[] = new int[cSMSFull.length];
		
		String smsSorted[][] = new String[cSMSFull.length][14];
		
		for(int i = 0; i<cSMSFull.length; i++)
		{
			int indexStr = 0;
			for(int j = 0; j<14; j++)
			{
				// Each full profile line must hold at least 14 fields, each ended by ';'. With
				// fewer, indexOf returns -1 and substring throws, so the separator on the last
				// field is required too.
				int indexEnd = cSMSFull[i].indexOf(";",indexStr);
				String profiStr = cSMSFull[i].substring(indexStr,indexEnd);
				smsSorted[i][j] = profiStr; 
				indexStr = indexEnd + 1 ;
			}
			
			int z = 0;
			while( z<smsFull.length ) 
			{
				String profileId = smsFull[z];
				if( profileId == null || profileId.length() == 0 || !smsSorted[i][0].equals(profileId))
				{
					z++;
					continue;
				}
				iii[zz++]  = i; 
				// Nulling the slot stops a second line with the same ID from matching it again.
				// smsFull is the caller's array itself, so the IDs are cleared there as well.
				smsFull[z] = null;
				
				if(smsSorted[i][2].equals("Turkey(90:TR)"))
				{
					dialogIndex++;
				}
				if(smsSorted[i][2].equals("Sweden(46:SE)"))
				{
					sampleIndex++;
				}

				if (smsSorted[i][6].equals("WAP"))
				{
					wapEnabled = true;
				}
				break;	
			}  
		}
		//no profile matched: keep every line
		if(zz == 0)
		{	
			profileTable = smsSorted;
		}
		else
		{
			// Kept profiles follow the order of the full lines, not the order of the ID list,
			// because iii holds line indices in ascending order.
			profileTable = new String[zz][];
			for( int jj = 0; jj < profileTable.length; jj++)
			{
				profileTable[jj] = smsSorted[iii[jj]];	
			}
		} 
		return true;
    }
    
	private void Turkey()
	{
		// Turkey mode turns on when every kept profile is Turkish, or when some are and the
		// auto-detected country is Turkey.
		if( dialogIndex > 0)
		{
			if(dialogIndex == profileTable.length)
			{
				turkeyMode = true;
			}
			else if( autoDetectedCountry > -1 && countryTable[autoDetectedCountry][0].equals("Turkey"))
			{
				turkeyMode = true;
			}
		}
	}

	private void Sweden()
	{
		// Sweden mode turns on only when every kept profile is Swedish.
		if(sampleIndex > 0 && sampleIndex == profileTable.length) 
		{
			swedenMode = true;
		}
	}

	/**
	 * Maps the MIDP key codes KEY_NUM0 to KEY_NUM9 (48 to 57) to one bit each, shifted up by one.
	 * Any other key gives 0.
	 */
	private int digitToBit(int digit)
	{
		switch (digit)
		{
		case 48:
			return 2;
		case 49:
			return 4;
		case 50:
			return 8;
		case 51:
			return 16;
		case 52:
			return 32;
		case 53:
			return 64;
		case 54:
			return 128;
		case 55:
			return 256;
		case 56:
			return 512;
		case 57:
			return 1024;
		default:
			return 0;
		}
	}

	public int bitToDigit(int digit)
	{
		// Reverses digitToBit. Key '7' (55) gives 256 = 1 << 8, which matches at i = 7, so the
		// result is 7. A non-digit key gives -1.
		int d = digitToBit(digit);
		for (int i = 0; i <= 9; i++)
		{
			if (((1 << i + 1) & d) != 0) return i;
		}
		return -1;
	}

	/**
	 * Appends the pressed digit to the typed code, or removes the last one on delete.
	 */
	public void updateCodeInput()
	{
		if (lastKeyCode != 0)
		{
			int digit = bitToDigit(lastKeyCode);
			int maxLength = 5;
			// On state 16 the limit is the length of the expected code. Everywhere else it is 5
			// digits, which fits both the 4-digit random code and "12345".
			if (state == 16)
			{
				maxLength = expectedCode.length();
			}
			if (digit >= 0 && digit <= 9 && inputCode.length() < maxLength)
			{
				inputCode = inputCode + "" + digit;
			}
			// Clearing the key code makes each key press add a digit only once.
			lastKeyCode = 0;
		}
		if (action == 5 && inputCode.length() > 0)
		{
			inputCode = inputCode.substring(0, inputCode.length() - 1);
		}
	}

	/**
	 * Handles the pointer over the list arrows and items, the keypad and the soft keys.
	 */
	public void updatePointer()
	{
		// Pointer input is ignored on states 1, 2 and 29 and is not cleared there.
		if (state != 1 && 2 != state && state != 29)
		{
			if (touchState != 0)
			{
				if (state != 24 && state != 16)
				{
					if (listItems != null)
					{
						int y = listTop;
						int arrowWidth = Math.max(arrowImage.getWidth(), cw >> 2);
						int arrowHeight = (arrowImage.getHeight() >> 2) + arrowImage.getHeight();
						// Check 1 only highlights; check 2 fires the action. The up arrow scrolls
						// only when the list is not at the top.
						if (isPointerIn((cw >> 1) - (arrowWidth >> 1), y - arrowHeight, arrowWidth, arrowHeight + 2, 1))
						{
							upArrowPressed = true;
						}
						if (listOffset > 0 && isPointerIn((cw >> 1) - (arrowWidth >> 1), y - arrowHeight, arrowWidth, arrowHeight + 2, 2))
						{
							action = 3;
							upArrowPressed = false;
						}
						y += 2;
						// When the list is shorter than visibleItems, every item is laid out
						// instead of a full page.
						int lastItem = visibleItems <= listItems.length ? listOffset + visibleItems : listItems.length;
						for (int item = listOffset; item < lastItem; item++)
						{
							int offsetX = 0;
							int offsetY = 0;
							int itemX;
							int itemWidth;
							// The hit width depends on the list shown: countries on state 3,
							// profiles on states 4 and 5, and languages on every other state.
							if (state == 3)
							{
								itemX = (cw >> 1) - (countryListWidth >> 1);
								itemWidth = countryListWidth;
							}
							else if (state != 4 && state != 5)
							{
								if (language != -1)
								{
									itemX = (cw >> 1) - (itemWidths[language] >> 1);
									itemWidth = itemWidths[language];
								}
								else
								{
									itemX = (cw >> 1) - (itemWidths[langSelect] >> 1);
									itemWidth = itemWidths[langSelect];
								}
							}
							else
							{
								itemX = (cw >> 1) - (profileListWidth >> 1);
								itemWidth = profileListWidth;
							}
							if (isPointerIn(itemX, y, itemWidth, itemHeight, 1))
							{
								selectedItem = item;
							}
							if (isPointerIn(itemX, y, itemWidth, itemHeight, 2))
							{
								selectedItem = item;
								action = 1;
							}
							y += itemHeight + 2;
						}
						y -= 2;
						// Subtraction binds before the shift, so x = (cw - arrowWidth) / 2, the
						// same centred x as the up arrow.
						if (isPointerIn(cw - arrowWidth >> 1, y, arrowWidth, arrowHeight + 2, 1))
						{
							downArrowPressed = true;
						}
						// The down arrow scrolls only while items remain below the visible page.
						if (visibleItems + listOffset < listItems.length && isPointerIn(cw - arrowWidth >> 1, y, arrowWidth, arrowHeight + 2, 2))
						{
							action = 4;
							downArrowPressed = false;
						}
					}
				}
				else
				{
					// States 24 and 16 show the keypad instead of a list. Keys are spaced by their
					// size plus 5 pixels, and null slots take no press.
					int startX = keypadX;
					int keyY = keypadY;
					keypadRow = -1;
					keypadCol = -1;
					for (int row = 0; row < keypadKeys.length; row++)
					{
						int keyX = keypadX;
						for (int col = 0; col < keypadKeys[0].length; col++)
						{
							String key = keypadKeys[row][col];
							if (isPointerIn(keyX, keyY, keyWidth, keyHeight, 1))
							{
								keypadRow = row;
								keypadCol = col;
							}
							if (isPointerIn(keyX, keyY, keyWidth, keyHeight, 2) && key != null)
							{
								if (key.equals("OK"))
								{
									if (state == 16)
									{
										action = 1;
									}
									else
									{
										setState(25, 0);
									}
								}
								else if (key.equals("\u2190"))
								{
									if (inputCode.length() > 0)
									{
										inputCode = inputCode.substring(0, inputCode.length() - 1);
									}
								}
								else
								{
									int maxLength = 5;
									if (state == 16)
									{
										maxLength = expectedCode.length();
									}
									if (inputCode.length() < maxLength)
									{
										inputCode = inputCode + "" + keypadKeys[row][col];
									}
								}
							}
							keyX += keyWidth + 5;
						}
						keyY += keyHeight + 5;
					}
				}
				if (!SmsConfig.hideSoftKeys)
				{
					leftPressed = false;
					rightPressed = false;
					int softkeyWidth = useImageSoftkeys ? softkeyImages[2].getWidth() + softkeyImages[2].getWidth() / 4 : cw / 4;
					int softkeyHeight = useImageSoftkeys ? softkeyImages[2].getHeight() + softkeyImages[2].getHeight() / 4 : fontHeight + fontHeight / 2;
					textWidth(leftCommand);
					// With hideEmptySoftKeys set, a key showing softkeyLabels[0] takes no touch.
					// The left key is the exception on state 18 in Turkey mode.
					if (!SmsConfig.hideEmptySoftKeys || leftCommand != softkeyLabels[0] || turkeyMode && state == 18)
					{
						if (isPointerIn(0, ch - softkeyHeight, softkeyWidth, softkeyHeight, 2) && !leftCommand.equals(""))
						{
							// swapSoftKeys exchanges which side gives action 1 and which gives
							// action 2.
							if (SmsConfig.swapSoftKeys)
							{
								action = 1;
							}
							else
							{
								action = 2;
							}
							leftPressed = true;
						}
						if (isPointerIn(0, ch - softkeyHeight, softkeyWidth, softkeyHeight, 1) && !leftCommand.equals(""))
						{
							leftPressed = true;
						}
					}
					textWidth(rightCommand);
					if (!SmsConfig.hideEmptySoftKeys || rightCommand != softkeyLabels[0])
					{
						if (isPointerIn(cw - softkeyWidth, ch - softkeyHeight, softkeyWidth, softkeyHeight, 2) && !rightCommand.equals(""))
						{
							if (SmsConfig.swapSoftKeys)
							{
								action = 2;
							}
							else
							{
								action = 1;
							}
							rightPressed = true;
						}
						if (isPointerIn(cw - softkeyWidth, ch - softkeyHeight, softkeyWidth, softkeyHeight, 1) && !rightCommand.equals(""))
						{
							rightPressed = true;
						}
					}
				}
			}
			resetPointer();
		}
	}

	private static void pushSelection()
	{
		if (selectionStack == null)
		{
			// Created lazily with room for 40 levels, so more than 40 pushes without a pop
			// overflow the arrays.
			selectionStack = new int[40];
			offsetStack = new int[40];
			offsetStack[0] = 0;
			selectionStack[0] = 0;
		}
		selectionStack[stackDepth] = selectedItem;
		offsetStack[stackDepth] = listOffset;
		stackDepth++;
	}

	private static void popSelection()
	{
		// Popping at depth 0 recreates the stacks and pushes once, which leaves the depth at 1.
		if (stackDepth < 1)
		{
			selectionStack = null;
			offsetStack = null;
			pushSelection();
			return;
		}
		offsetStack[stackDepth] = 0;
		selectionStack[stackDepth] = 0;
		stackDepth--;
	}

	/**
	 * Runs one step of the initialisation sequence.
	 */
	private void initStep(int step)
	{
		// The steps must run in order. Step 3 needs the profile table and JAD fields that steps 4
		// and 6 read. Step 6 needs the language from step 5. Step 8 needs the images and font
		// height from step 0.
		switch (step)
		{
		case 0:
			loadImages();
			loadFonts();
			if (SmsConfig.swapSoftKeys)
			{
				//swap the keypad's "OK" slot with the delete key
				int length = keypadLabels.length;
				// With 12 labels this swaps index 11 with index 9. The array is static, so running
				// step 0 a second time would swap them back.
				String label = keypadLabels[length - 1];
				keypadLabels[length - 1] = keypadLabels[length - 3];
				keypadLabels[length - 3] = label;
			}
			break;
		case 1:
			loadCountries();
			break;
		case 2:
			loadLanguageTexts();
			break;
		case 3:
			languageNames = loadLanguages();
			// On a bad JAD the error screen uses the texts for langSelect, because no language has
			// been chosen yet.
			if (!readJadProperties())
			{
				loadTextsForLanguage(langSelect);
				setState(33, 0);
			}
			itemWidths = new int[languageNames.length];
			break;
		case 4:
			prepareCountries();
			// When a user profile is already set, only the country index is detected and no
			// country list is built.
			if (userProfileIndex > 0)
			{
				autoDetectedCountry = detectCountryIndex();
				break;
			}
			countryTable = buildCountryList();
			break;
		case 5:
			// Language priority: the JAD default language first. Without useDeviceLanguage, the
			// saved language comes next, then the device locale, then langSelect. With it: the
			// locale, then English, then langSelect, and the result is saved.
			if (defaultLanguage != null)
			{
				for (int i = 0; i < languageCodes.length; i++)
				{
					if (languageCodes[i].equalsIgnoreCase(defaultLanguage))
					{
						detectedLanguage = findLanguageIndex(mapLanguageCodes(new String[]{languageCodes[i]})[0]);
					}
				}
				if (detectedLanguage != -1)
				{
					language = detectedLanguage;
				}
			}
			if (language == -1)
			{
				if (!SmsConfig.useDeviceLanguage)
				{
					String savedLanguage = getLanguage();
					boolean notSaved = true;
					int savedIndex = -1;
					if (!savedLanguage.equals(""))
					{
						savedIndex = findLanguageIndex(savedLanguage);
						// A saved index is accepted only when it falls inside supportedLanguages.
						if (savedIndex < supportedLanguages.length && savedIndex != -1)
						{
							notSaved = false;
						}
					}
					if (notSaved)
					{
						String locale = detectLocale();
						if (!locale.equals(""))
						{
							for (int i = 0; i < languageCodes.length; i++)
							{
								if (languageCodes[i].equalsIgnoreCase(locale))
								{
									detectedLanguage = findLanguageIndex(mapLanguageCodes(new String[]{languageCodes[i]})[0]);
								}
							}
						}
						if (detectedLanguage != -1)
						{
							language = detectedLanguage;
							break;
						}
						language = langSelect;
						break;
					}
					language = savedIndex;
					break;
				}
				String locale = detectLocale();
				for (int i = 0; i < languageCodes.length; i++)
				{
					if (!locale.equals("") && languageCodes[i].equalsIgnoreCase(locale))
					{
						detectedLanguage = findLanguageIndex(mapLanguageCodes(new String[]{languageCodes[i]})[0]);
					}
					if (languageCodes[i].equals("EN"))
					{
						englishIndex = findLanguageIndex(mapLanguageCodes(new String[]{"EN"})[0]);
					}
				}
				languageFallback = false;
				if (detectedLanguage != -1)
				{
					language = detectedLanguage;
				}
				else if (englishIndex != -1)
				{
					language = englishIndex;
				}
				else
				{
					language = langSelect;
					languageFallback = true;
				}
				saveLanguage();
			}
			break;
		case 6:
			Turkey();
			Sweden();
			loadTextsForLanguage(language);
			if (SmsConfig.hideSoftKeys)
			{
				createCommands();
			}
			break;
		case 7:
			smsEnabled = isSmsEnabled();
			glClubEnabled = isGlClubEnabled();
			unlockCode = getCode();
			if (unlockCode == "")
			{
				// A new 4-digit code is made only when none is stored. debugUnlock replaces it
				// with a fixed one.
				unlockCode = randomInRange(1000, 9999);
				if (SmsConfig.debugUnlock)
				{
					unlockCode = "12345";
				}
			}
			log("unlockCode ready");
			break;
		case 8:
			// -1 means no trial record exists yet, so the record is seeded from
			// SmsConfig.trialCount.
			if (getTrialCount() == -1)
			{
				saveRecord(rmsKeys[4], String.valueOf(SmsConfig.trialCount));
			}
			if (useImageButtons)
			{
				itemHeight = buttonImages[4].getHeight();
			}
			else
			{
				itemHeight = fontHeight;
			}
			updateScreenSize(getWidth(), getHeight(), true);
			break;
		case 9:
			setState(1, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the splash logo and the loading bar.
	 */
	public void drawLoading(int progress)
	{
		if (progress < 0)
		{
			return;
		}
		// With a 240x320 screen: bar 180x14 at (30, 256). At full progress the fill is 177 pixels
		// wide, inset by 2.
		int barWidth = cw * 3 / 4;
		int barHeight = ch / 22;
		int barX = cw - barWidth >> 1;
		int barY = ch * 4 / 5;
		// Progress is clamped to progressSteps, so the fill never exceeds the border. Negative
		// progress draws nothing.
		if (progress > progressSteps)
		{
			progress = progressSteps;
		}
		graphics.setColor(0);
		graphics.fillRect(0, 0, cw, ch);
		if (smsWrapperLogo == null)
		{
			smsWrapperLogo = loadImage("/smsWrapperLogo.png");
		}
		if (smsWrapperLogo != null)
		{
			log("Splash state skipped, no image found!");
			// Anchor 3 is HCENTER | VCENTER, which centres the logo on the screen.
			graphics.drawImage(smsWrapperLogo, cw >> 1, ch >> 1, 3);
		}
		graphics.setColor(progressBorderColor);
		graphics.drawRect(barX, barY, barWidth, barHeight);
		graphics.setColor(progressFillColor);
		graphics.fillRect(barX + 2, barY + 2, barWidth * progress / progressSteps - 3, barHeight - 3);
	}
}
