/*
 * Runs the main screen of an English-to-Kannada dictionary backed by a read-only SQLite file. On
 * first launch a background thread copies the bundled database asset into the app's data folder. A
 * second thread then opens the database, and both threads report back through a main-thread
 * Handler that swaps progress dialogs and fills the word list. Typing runs a prefix query, while
 * an empty box shows recent searches newest first. Picking a word fetches its meaning and
 * pronunciation into a managed dialog and moves it to the tail of a bounded recent-searches queue,
 * which is saved to a private file on pause and read back on create. Ads are set up only when
 * Google Play services is available.
 */
package com.nortavel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Eng2kanDictionaryActivity extends Activity {
	/**
	 * The dialog ids double as Handler message codes, so handleMessage compares msg.what against
	 * them directly; 104 is kept apart from every dialog id so the failure toast is never taken
	 * for a dialog message.
	 */
	static final int DIALOG_SHOW_MEANING_ID = 1;
	static final int DIALOG_SHOW_LOADING_ID = 2;
	static final int DIALOG_SHOW_FIRST_LAUNCH_ID = 3;
	static final int DIALOG_SHOW_OPTIONS_ID = 4;
	static final int DIALOG_SHOW_ABOUT_ME_ID = 5;
	static final int DIALOG_SHOW_QUICK_TEST_INTRO = 6;
	static final int DIALOG_SHOW_CREDITS_ID = 9;
	static final int TOAST_SHOW_DATABASE_OPEN_FAILURE = 104;
	/**
	 * Fixed absolute locations under the app's data directory; performInitialConfiguration writes
	 * the copied database to databasePath and openDictionaryDatabase opens it from there.
	 */
	static final String databasePath = 
		"/data/data/com.nortavel/database/E2KDictionary.dcn";
	static final String databaseFolder = 
		"/data/data/com.nortavel/database";
	static final String recentSearchesFileName = "myDcnRecentSearches";
	/**
	 * Upper bound on the recent-searches queue; showMeaningDialog drops the oldest entry once this
	 * many are held.
	 */
	static final int RECENT_SEARCHES_MAX_WORDS = 30;
	/**
	 * Static so it outlives a recreated instance in the same process; onCreate tests it for null
	 * to decide whether the database still has to be loaded or the adapter can simply be
	 * reattached.
	 */
	private static AdapterHelper listAdapter = null;
	private ProgressDialog loadingDialog = null;
	private Thread loadingThread;
	private Thread initialConfigThread;
	/**
	 * Reused for every prefix query: readDictionaryDatabase clears and refills this same list, and
	 * the text watcher hands it to the adapter.
	 */
	private List<String> wordList = null;
	private SQLiteDatabase sqliteDB = null;
	private String word_selected = "";
	private String meaning_selected = ""; 
	private String pronounce_selected = "";
	private ListView list_words = null;
	private EditText searchText = null;
	private Boolean firstLaunch = false;
	private boolean isGooglePSAvailable;
	/**
	 * Chosen words in FIFO order, oldest at the head and newest at the tail; display code copies
	 * and reverses it so the newest appears first.
	 */
	private Queue<String> recentSearches;
	private TextView statusView;
	private TextView recentSearchesHeadingView;
	
	private InterstitialAd myInterstitial;
	
    /** Handling all thread initiated tasks */
    private volatile Handler handler = 
    	new Handler() {
    		@Override
    		public void handleMessage(Message msg) {
    			// Initial setup finished: the first-launch progress dialog is swapped for the
    			// loading one and only now is loadingThread started, so the database is opened
    			// after the copy is complete.
    			if (DIALOG_SHOW_FIRST_LAUNCH_ID == msg.what) {
    				dismissDialog(msg.what);
    				showDialog(DIALOG_SHOW_LOADING_ID);
					loadingThread.start();	
    			}
    			
    			// Database opened: a fresh adapter is built from the reversed recent searches, so
    			// a queue of [apple, book, cat] is listed as cat, book, apple. The loading dialog
    			// being dismissed was created by showDialog before loadingThread started.
    			if (DIALOG_SHOW_LOADING_ID == msg.what) {
					if(null != recentSearches) {
						ArrayList<String> recentList = new 
							ArrayList<String>(recentSearches);
						Collections.reverse(recentList);
						listAdapter = new AdapterHelper(getApplicationContext());    						
						listAdapter.update(recentList);
						list_words.setAdapter(listAdapter);   
					}

    				loadingDialog.dismiss();
    			}
    			
    			// Sent by openDictionaryDatabase after every attempt failed; it is raised here
    			// because the request comes from a worker thread.
    			if (TOAST_SHOW_DATABASE_OPEN_FAILURE == msg.what) {
    				Toast.makeText(
    						Eng2kanDictionaryActivity.this, 
    						"Unable to open dictionary database. " +
    							"Please restart the application", 
    							Toast.LENGTH_LONG).show();
    			}    			
    		}
    };

/** Perform any configurations if necessary for the first time when 
 * Application is launched.
 * copy the dictionary database from assets even if it exist.
 * */    
public void performInitialConfiguration()
{
	// Copy the database from assets folder to right destination.
	try {
		// An existing folder means an earlier copy may be present, so the old file is deleted
		// first and the asset is always written afresh.
		File dbDirectory = new File(databaseFolder);
		if(! dbDirectory.exists()) {
			dbDirectory.mkdir();
		}
		else {
			File dbFile = new File(databasePath);
			dbFile.delete();
		}
		// Copies the asset byte for byte in 1024-byte chunks until read returns -1 at the end of
		// the stream.
		InputStream dbSrc = getAssets().
	    		open("database/E2KDictionary.png");
		OutputStream outFile = new FileOutputStream(databasePath);
		
	    byte[] buffer = new byte[1024];
	    int len;

	    while ((len = dbSrc.read(buffer)) > 0) {
	    	outFile.write(buffer, 0, len);
	    }		
	    outFile.close();
	    dbSrc.close();

		// Enable the first launch configuration
		SharedPreferences myPref= getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = myPref.edit();
		// The installed flag is written only once the whole copy is in place, so a copy that failed
		// or was cut short is made again on the next launch.
		editor.putBoolean("Installed4", true);
		editor.commit();
	} catch (IOException e1) {
		e1.printStackTrace();
	}
}

/** Read the recent searches from internal file.
 * */
public void readRecentSearches() {
	// Nothing is added when the file does not exist yet, as on the very first run. Lines are
	// appended in file order, which is the oldest-first order onPause wrote, so the queue keeps
	// its order across sessions.
	File recentSearchesFile = getBaseContext().getFileStreamPath(
		recentSearchesFileName);
	
	if(recentSearchesFile.exists()) {
		FileInputStream recentSearchesInputStream = null;
		BufferedReader bufferredReader = null;
		String obtainedWord;

		try {
			recentSearchesInputStream = openFileInput(
				recentSearchesFileName);
			bufferredReader = 
				new BufferedReader(
						new InputStreamReader(recentSearchesInputStream));

			while(null != (obtainedWord = bufferredReader.readLine())) {
				recentSearches.add(obtainedWord);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if(null != bufferredReader) {
				try {
					bufferredReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

/** Open the dictionary Database.
 * Retry for opening database 4 times before notifying failure.
 * */
	public void openDictionaryDatabase() {
		// Attempts run for nRetry 1 to 4. A success breaks with nRetry below 5, while four
		// failures leave the loop at exactly 5; for example, success on the third try leaves
		// nRetry at 3 and no toast is sent.
		int nRetry;
		for(nRetry = 1; nRetry != 5; nRetry++) {
			try {
				// Opened read-only and without localized collators; sqliteDB stays null while
				// every attempt throws, which readDictionaryDatabase and showMeaningDialog check
				// before querying.
				sqliteDB = SQLiteDatabase.openDatabase(
					databasePath, 
					null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS|
						SQLiteDatabase.OPEN_READONLY);
			} catch (SQLiteException e) {
				continue;
			}
			break;
		}
		
		if(nRetry == 5) {
			handler.sendEmptyMessage(TOAST_SHOW_DATABASE_OPEN_FAILURE);
		}
	}

/** Reads the words starting with the given text from the
 * dictionary database and add to list.
 * */
public void readDictionaryDatabase(String searchStr) {
	// An empty string leaves wordList untouched; the text watcher handles the empty box itself by
	// showing recent searches.
	if(0 !=  searchStr.length()) {
		// Opens lazily if the loading thread has not set sqliteDB, and returns quietly when that
		// also fails, again leaving wordList as it was.
		if(null == sqliteDB) {
			openDictionaryDatabase();
		}	
		if(null == sqliteDB) {
			return;
		}
		String table = "dictionary";
		String columns[] = {"word"};
		String selection = "word like ?";
		String orderBy = "word COLLATE NOCASE ASC";
		// Appending % makes LIKE a prefix match, so typing "ap" selects every word beginning with
		// ap; the NOCASE ordering keeps words differing only in case next to each other.
		String queryStr[] = {searchStr + "%"};
		Cursor cur = sqliteDB.query(
				table, 
				columns, 
				selection, 
				queryStr, 
				null,
				null,
				orderBy);

		// Cleared only after the query has run, then filled with column 0 of each row in cursor
		// order.
		wordList.clear();
		if(cur.moveToFirst()) {
			do {
				wordList.add(cur.getString(0));
			}while(cur.moveToNext());
		}
		cur.close();
	}
}

/** Showing the meaning dialog based on the word selected from
 * List of matching words or recent search words.
 * */
public void showMeaningDialog() {
	if(null == sqliteDB) {
		openDictionaryDatabase();
	}
	
	if(null != sqliteDB) {
		String sqlStr = "select meaning, pronounce from dictionary " +
					"where word = ?";
		Cursor cur = sqliteDB.rawQuery(sqlStr, new String[] {word_selected});
		// Takes only the first matching row; meaning and pronunciation go into fields that
		// onPrepareDialog reads when the dialog is shown.
		if(cur.moveToFirst()) {
			meaning_selected = cur.getString(0);
			pronounce_selected = cur.getString(1);
		}
		cur.close();
		// showDialog runs onCreateDialog once for this id and onPrepareDialog on every call, which
		// copies the selected word, meaning and pronunciation into the cached dialog.
		showDialog(DIALOG_SHOW_MEANING_ID);
		
		/* Adding the selection to queue.*/		
		if(recentSearches.contains(word_selected)) {
			recentSearches.remove(word_selected);
		} else if (RECENT_SEARCHES_MAX_WORDS == recentSearches.size()) {
			recentSearches.remove();
		}
		recentSearches.add(word_selected);
	}	
}


/** Overridden this method to handle the changes in configuration.
 * Waits for the initial configuration and loading threads to finish.
 * */
@Override
public void onConfigurationChanged(Configuration newConfig) {	
	if((true == firstLaunch) && (null == listAdapter))
	{
		try {
			initialConfigThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	// Blocks until the loading thread ends while no adapter exists yet; join returns at once if
	// the thread has already finished.
	if((null == listAdapter)) {
		try {
			loadingThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
    super.onConfigurationChanged(newConfig);
}

/** (non-Javadoc)
 * @see android.app.Activity#onCreate(android.os.Bundle)
 */
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        /** Ad view for google play services */
        
        AppBrain.init(this);        
        // Ads are set up only when Google Play services reports SUCCESS; isGooglePSAvailable
        // records this so onBackPressed knows myInterstitial was created.
        isGooglePSAvailable = false;        
        GoogleApiAvailability apiAvailability =
        	GoogleApiAvailability.getInstance();
        int apiStatus = 
            	apiAvailability.isGooglePlayServicesAvailable(this);
        
        if(ConnectionResult.SUCCESS == apiStatus) {
        	isGooglePSAvailable = true;
        	
        	AdRequest adRequest = 
        		new AdRequest.Builder().
        			build();
        	
        	LinearLayout adLayout =
        		(LinearLayout)findViewById(R.id.adLayout);
        	final AdView adView = new AdView(this);
        	adView.setAdSize(AdSize.BANNER);
        	adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        	adView.loadAd(adRequest);
        	// The banner stays hidden until onAdLoaded makes it visible, so no empty ad space is
        	// shown when no ad arrives.
        	adView.setVisibility(View.GONE);
        	adLayout.addView(adView);
        	adView.setAdListener(new AdListener(){
        		@Override
        		public void onAdLoaded() {
        			adView.setVisibility(View.VISIBLE);
        			super.onAdLoaded();
        		}
        	});
        	
        	myInterstitial = new InterstitialAd(this);
        	myInterstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        	myInterstitial.loadAd(adRequest);
        }
        
        list_words = (ListView)findViewById(R.id.mylst);
        searchText = (EditText)findViewById(R.id.editText1);
        statusView = (TextView)findViewById(R.id.searchStatusView);
        recentSearchesHeadingView = 
        	(TextView)findViewById(R.id.recentSearchesHeading);
        
        /* Allocate memory for recently searched words list*/
        recentSearches = new LinkedList<String>();
        
        // recentSearches must be allocated before this call, because readRecentSearches appends
        // into it.
        readRecentSearches();
        if(0 == recentSearches.size()){
        	statusView.setVisibility(View.VISIBLE);
        	statusView.setText(R.string.no_recent_searches);
        	recentSearchesHeadingView.setVisibility(View.GONE);
        } else {
        	statusView.setVisibility(View.GONE);
        	recentSearchesHeadingView.setVisibility(View.VISIBLE);
        }
        
        /* Allocate memory once for matched words. */
        wordList = new ArrayList<String>();
        final Button clearButton = (Button)findViewById(R.id.clearButton1);
        clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text also fires the text watcher, which rebuilds the recent list
				// when an adapter exists; this handler then rebuilds it again, creating an adapter
				// first if none exists yet.
				searchText.setText("");
				ArrayList<String> recentList = null;
				if(null == listAdapter) {
					listAdapter = 
						new AdapterHelper(getApplicationContext());
				}
				if(null != listAdapter) {
					recentList = new ArrayList<String>(recentSearches);
					Collections.reverse(recentList);
					if(0 == recentList.size()) {
						statusView.setVisibility(View.VISIBLE);
						statusView.setText(R.string.no_recent_searches);				
					}else {
						statusView.setVisibility(View.GONE);
						recentSearchesHeadingView.setVisibility(View.VISIBLE);
					}
					listAdapter.update(recentList);
					listAdapter.notifyDataSetChanged();
				}
			}
		});

        // Its loading the dictionary database
        loadingThread = new Thread (new Runnable() {
        	@Override
        	public void run() {
        		openDictionaryDatabase();
        		handler.sendEmptyMessage(DIALOG_SHOW_LOADING_ID);
        	}
        });
        
        // Initial configuration done here.
        initialConfigThread = new Thread(new Runnable() {
        	public void run() {
        		performInitialConfiguration();
        		handler.sendEmptyMessage(DIALOG_SHOW_FIRST_LAUNCH_ID);
        	}
        });
        
        // First launch is decided by the absence of the Installed4 key, which
        // performInitialConfiguration writes only after a successful copy.
        Boolean firstLaunch =  !(getPreferences(MODE_PRIVATE).contains("Installed4"));
        // A first launch shows the setup dialog and copies the database. A later launch with no
        // adapter shows the loading dialog and opens it. An adapter kept in the static field from
        // an earlier instance is reattached without reloading.
        if((true == firstLaunch) && (null == listAdapter)){
        	showDialog(DIALOG_SHOW_FIRST_LAUNCH_ID);
        	initialConfigThread.start();
        } else if (null == listAdapter) {
        	showDialog(DIALOG_SHOW_LOADING_ID);
        	loadingThread.start();
        } else {
        	list_words.setAdapter(listAdapter);
        }
        
        list_words.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are read as TextViews, and their text is the exact word used as the key in
				// showMeaningDialog's lookup.
				word_selected = ((TextView)view).getText().toString();
				showMeaningDialog();
			}
        	
        });
        
        searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing is ignored until an adapter exists, that is, until loading has finished
				// or a button or resume has created one.
				if((null != s) && (null != listAdapter)) {				
					if(0 == s.length()) {
			
						// Prepare recently searched words list and reverse
						ArrayList<String> recentList = new 
										ArrayList<String>(recentSearches);
						Collections.reverse(recentList);
						if(0 == recentList.size()) {
							statusView.setVisibility(View.VISIBLE);
							statusView.setText(R.string.no_recent_searches);
						}
						else {
							statusView.setVisibility(View.GONE);
							recentSearchesHeadingView.setVisibility(View.VISIBLE);
						}
						listAdapter.update(recentList);
						
					}else {
						// A non-empty box runs a prefix query, and "Word not found!!!" appears
						// when the query leaves wordList empty.
						recentSearchesHeadingView.setVisibility(View.GONE);
						readDictionaryDatabase(s.toString());
						
						/* Show the error status message in view */
						if(0 == wordList.size()) {
							statusView.setVisibility(View.VISIBLE);
							statusView.setText("Word not found!!!");
						} else {
							statusView.setVisibility(View.GONE);
						}	
						
						listAdapter.update(wordList);
					}
					listAdapter.notifyDataSetChanged();			
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        // Opens the options dialog, whose list positions are handled inside onCreateDialog.
        final Button optBtn = (Button)findViewById(R.id.optVw);
        optBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(DIALOG_SHOW_OPTIONS_ID);				
			}
		});
    }

    /** (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
	protected Dialog onCreateDialog(int id) {
    	// Managed dialogs: this runs once per id and the framework caches the result, so per-show
    	// content belongs in onPrepareDialog; an unknown id returns null.
    	Dialog dialog = null;
    	// The font asset is loaded on every call but applied only to the meaning view.
    	Typeface font =
        	Typeface.createFromAsset(getAssets(), "fonts/kannada_font");

		 if(DIALOG_SHOW_MEANING_ID == id) {
	        dialog = new Dialog(Eng2kanDictionaryActivity.this);	 
	        dialog.setContentView(R.layout.list_words);
        	TextView meaningVw = (TextView)dialog.findViewById(R.id.meaningVw);
        	meaningVw.setTypeface(font);

			Button button = (Button) dialog.findViewById(R.id.dialogbutton);
			button.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dismissDialog(DIALOG_SHOW_MEANING_ID);					
				}
			});
		}

		else if(DIALOG_SHOW_LOADING_ID == id) {
			// The same ProgressDialog is kept in loadingDialog so the handler can dismiss it
			// directly when loading ends.
			if(null == loadingDialog){
				loadingDialog = new ProgressDialog(Eng2kanDictionaryActivity.this);
				loadingDialog.setMessage("Loading dictionary..");
				loadingDialog.setIndeterminate(true);
				loadingDialog.setCancelable(false);
			}
			dialog = loadingDialog;
		}
		
		else if (DIALOG_SHOW_FIRST_LAUNCH_ID == id) {
			ProgressDialog firstLaunchDialog = 
				new ProgressDialog(Eng2kanDictionaryActivity.this);
			firstLaunchDialog.
				setMessage("Configuring Dictionary for the first time");
			firstLaunchDialog.setIndeterminate(true);
			firstLaunchDialog.setCancelable(false);
			dialog = firstLaunchDialog;
		}
		
		else if(DIALOG_SHOW_ABOUT_ME_ID == id) {
			dialog = new Dialog(Eng2kanDictionaryActivity.this);
			dialog.setContentView(R.layout.about);
			dialog.setTitle("About Dictionary");
			TextView tv = (TextView)dialog.findViewById(R.id.aboutText);
			String tempStr = getString(R.string.about_str);
			SpannableString ss = new SpannableString(tempStr);
			// 26 is the length of the searched phrase, so both the italic style and the link span
			// cover it exactly; the bounds depend on about_str containing that phrase.
			ss.setSpan(new StyleSpan(Typeface.ITALIC), 
					tempStr.indexOf("Kannada Kasturi Dictionary"), 
					tempStr.indexOf("Kannada Kasturi Dictionary") + 26, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new URLSpan("http://www.kannadakasturi.com"), 
					tempStr.indexOf("Kannada Kasturi Dictionary"), 
					tempStr.indexOf("Kannada Kasturi Dictionary") + 26, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ss);
			// LinkMovementMethod makes the URLSpan respond to taps.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			
			Button aboutButton = (Button)dialog.findViewById(R.id.aboutButton);
			aboutButton.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dismissDialog(DIALOG_SHOW_ABOUT_ME_ID);					
				}
			});
			
		} else if (DIALOG_SHOW_OPTIONS_ID == id) {
			LayoutInflater layoutInflater = (LayoutInflater) 
					getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = layoutInflater.inflate(R.layout.options_layout, 
					(ViewGroup)findViewById(R.id.options_lyt));
			AlertDialog.Builder optionsDialog = new AlertDialog.Builder(this);
			optionsDialog.setTitle("Options");
			optionsDialog.setView(layout); 
			
			final ListView optionsListView = 
					(ListView)layout.findViewById(R.id.optionsList);
			optionsListView.setAdapter(new OptionsListAdapterHelper(this));
			optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Boolean qtIntro = false;
					// Position 0 shares a text, 1 opens the quick-test intro, 2 shows credits and
					// 3 shows about; other positions do nothing. Each choice that opens something
					// closes the options dialog, while the disabled-intro toast leaves it open.
					switch(position) {
					case 0:
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_TEXT, 
								"Check out this app English to Kannada Dictionary." +
								" Do give it a try. https://play.google.com/store/" +
								"apps/details?id=com.nortavel");
						startActivity(Intent.createChooser(sendIntent, "Share..."));
						dismissDialog(DIALOG_SHOW_OPTIONS_ID);
						break;
					case 1:
						SharedPreferences pref = getPreferences(MODE_PRIVATE);
						// The intro is shown only while the qt_intro_disabled key is absent; once
						// it is set, this option just toasts and does not reach QuickTestActivity
						// from here.
						qtIntro = !(pref.contains("qt_intro_disabled"));
						
						if(true == qtIntro) {
							showDialog(DIALOG_SHOW_QUICK_TEST_INTRO);
							dismissDialog(DIALOG_SHOW_OPTIONS_ID);
						} else {
							Toast.makeText(
									Eng2kanDictionaryActivity.this, 
									"This intro is disabled", 
									Toast.LENGTH_LONG).show();
						}
						
						break;
					case 2:
						showDialog(DIALOG_SHOW_CREDITS_ID);
						dismissDialog(DIALOG_SHOW_OPTIONS_ID);
						break;
					case 3:
						showDialog(DIALOG_SHOW_ABOUT_ME_ID);
						dismissDialog(DIALOG_SHOW_OPTIONS_ID);
						break;
					}
				}});
			dialog = optionsDialog.create();
		} else if(DIALOG_SHOW_QUICK_TEST_INTRO == id) {
			LayoutInflater layoutInflater = (LayoutInflater) 
					getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = layoutInflater.inflate(R.layout.quicktest_intro, 
					(ViewGroup)findViewById(R.id.introLayout));
			AlertDialog.Builder qtIntroDialog = new AlertDialog.Builder(this);
			qtIntroDialog.setTitle("Quick Test");
			qtIntroDialog.setView(layout);
			
			Button okButton = (Button)layout.findViewById(R.id.introOk);
			okButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox chkBox = (CheckBox)layout.findViewById(R.id.checkBox);
					// Ticking the box stores qt_intro_disabled, so later choices of option 1 show
					// the toast instead of this dialog; the quick test starts on OK either way.
					if(chkBox.isChecked()) {
						SharedPreferences myPref= getPreferences(MODE_PRIVATE);
						SharedPreferences.Editor editor = myPref.edit();
						editor.putBoolean("qt_intro_disabled", true);
						editor.commit();
					}
					dismissDialog(DIALOG_SHOW_QUICK_TEST_INTRO);
					Intent newIntent = 
							new Intent(Eng2kanDictionaryActivity.this,
									QuickTestActivity.class);
					startActivity(newIntent);			
				}
			});
			
			dialog = qtIntroDialog.create();
		} else if (DIALOG_SHOW_CREDITS_ID == id) {
			LayoutInflater layoutInflater = (LayoutInflater) 
					getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = layoutInflater.inflate(R.layout.credits_layout, 
					(ViewGroup)findViewById(R.id.creditsLayout));
			AlertDialog.Builder creditsDialog = new AlertDialog.Builder(this);
			creditsDialog.setTitle("Credits");
			creditsDialog.setView(layout); 
			
			TextView creditsText = (TextView)layout.findViewById(R.id.creditsText);
			creditsText.setText("1. Alex from Sampletown \n" +
								"2. Sam from Exampleville");
			
			Button okButton = (Button)layout.findViewById(R.id.creditsOk);
			okButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dismissDialog(DIALOG_SHOW_CREDITS_ID);					
				}
			});
			
			dialog = creditsDialog.create();
			
		}
		
		return dialog;
	};    
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Runs before every display of a managed dialog; only the meaning dialog has per-show
		// content, taken from the fields showMeaningDialog set.
		if(DIALOG_SHOW_MEANING_ID == id) {
			dialog.setTitle(word_selected);
			TextView meaningVw = (TextView)dialog.findViewById(R.id.meaningVw);
			meaningVw.setText(meaning_selected );
            TextView pronounceVw = (TextView)dialog.findViewById(R.id.pronounceVw);
            pronounceVw.setText(pronounce_selected);
		}
	}
	
	/** (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened either by the loading thread or by a lazy open.
		if(null != sqliteDB) {
			sqliteDB.close();
		}
	};
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// The isGooglePSAvailable check comes first because myInterstitial is created only when
		// Play services was available; finish runs whether or not an ad is shown.
		if((true == isGooglePSAvailable) 
				&& (myInterstitial.isLoaded()) ) {
			myInterstitial.show();
		}
		finish();
	};
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		getBaseContext().getFileStreamPath(recentSearchesFileName);
		
		FileOutputStream recentSearchesoutputStream = null;
		BufferedWriter bufferredWriter = null;
		try{
			// Rewrites the whole file on every pause. MODE_PRIVATE replaces the old contents, and
			// the queue is written head to tail, oldest first, one word per line, which
			// readRecentSearches reads back in the same order.
			recentSearchesoutputStream = openFileOutput(
				recentSearchesFileName, 
				MODE_PRIVATE);
			bufferredWriter = new BufferedWriter(new 
					OutputStreamWriter(recentSearchesoutputStream));
		
			for(String content : recentSearches) {
				bufferredWriter.write(content);
				bufferredWriter.newLine();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if(null != bufferredWriter) {
				try {
					bufferredWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		super.onPause();
	};
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the box makes the text watcher show recent searches when an adapter exists; the
		// block below then refreshes the list and status views from the queue.
		searchText.setText("");			
		if(null == listAdapter) {
			listAdapter = new AdapterHelper(getApplicationContext());
		}
		if(null != listAdapter) {
			if(null == recentSearches) { 
				readRecentSearches();
			}
			// With an empty queue the list content is left as is, and only the status message is
			// shown.
			if(0 == recentSearches.size()) {
				statusView.setVisibility(View.VISIBLE);
				statusView.setText(R.string.no_recent_searches);	
				recentSearchesHeadingView.setVisibility(View.GONE);
			}else {
				ArrayList<String> recentList = new ArrayList<String>(recentSearches);
				Collections.reverse(recentList);
				if(0 == recentList.size()) {
					statusView.setVisibility(View.VISIBLE);
					statusView.setText(R.string.no_recent_searches);				
				}else {
					statusView.setVisibility(View.GONE);
					recentSearchesHeadingView.setVisibility(View.VISIBLE);
				}
				listAdapter.update(recentList);
				listAdapter.notifyDataSetChanged();
			}
		}
	};
}
