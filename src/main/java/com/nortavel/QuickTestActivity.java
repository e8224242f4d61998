/*
 * Runs a one-question vocabulary quiz read from a read-only SQLite dictionary. Each question picks
 * a random row, shows its word, and fills a shared option list with that row's answer plus up to
 * three answers from other random rows, shuffled, which the options adapter then shows. A tap
 * colours the row green or red by comparing its English text with the stored answer, and the skip
 * button loads a new question, first retrying the database open if it failed. When Play services
 * report success, a banner ad is added hidden and shown only once it loads.
 */
package com.nortavel;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuickTestActivity extends Activity {

	private SQLiteDatabase sqliteDB = null;
	/**
	 * Shared by reference with the options adapter, so it must be refilled before
	 * notifyDataSetChanged is called.
	 */
	private List<QuickTestOptions> optionsList;
	private Random randomNumberGen; 
	private boolean isDBOpen;
	
	static final String databasePath = "/data/data/com.nortavel/database/E2KDictionary.dcn";
	static final String databaseFolder = "/data/data/com.nortavel/database"; 
	/**
	 * Message code the handler answers with a long toast saying the dictionary could not be
	 * opened.
	 */
	static final int TOAST_SHOW_DATABASE_OPEN_FAILURE = 104;
	private String answerText;
	private volatile Handler handler;
	private boolean isGooglePSAvailable;
	
	public QuickTestActivity() {
		super();
		optionsList = new ArrayList<QuickTestOptions>();
		// Created without an explicit looper, so it posts to the thread that constructs the
		// activity.
		handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				if(TOAST_SHOW_DATABASE_OPEN_FAILURE == msg.what){
    		 		 Toast.makeText(QuickTestActivity.this, 
            		            "Unable to open dictionary database. Please restart the application", 
            		            Toast.LENGTH_LONG)
            		            .show();
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        
        //Initialize Google AdMob Ads
        isGooglePSAvailable = false;

		// Get the GoogleApiAvailability instance
		GoogleApiAvailability apiAvailability = GoogleApiAvailability
				.getInstance();

		// Get status of Play services on device
		int statusCode = apiAvailability.isGooglePlayServicesAvailable(this);

		// Is Play Services available?
		if (statusCode == ConnectionResult.SUCCESS) {
			
			isGooglePSAvailable = true;
			
			final AdRequest adRequest = new AdRequest.Builder().build();
	        final LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout1);
	        // Instantiate an AdView view
	        final AdView adView = new AdView(this);
	        adView.setAdSize(AdSize.BANNER);
	        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	        adView.loadAd(adRequest);
	        // Kept hidden so no empty space shows until the listener below reports a loaded ad.
	        adView.setVisibility(View.GONE);
	        layout.addView(adView);
	        adView.setAdListener(new AdListener()
	        {
	            @Override
	            public void onAdLoaded()
	            {
	                adView.setVisibility(View.VISIBLE);
	                super.onAdLoaded();
	            }
	        }); 
		}
		
		isDBOpen = false;
		answerText = "";
		
		
        ListView testOptions = (ListView)findViewById(R.id.testOptions);
        
        final TestOptionsAdapterHelper testOptionsAdapter = new TestOptionsAdapterHelper(this);
        testOptions.setAdapter(testOptionsAdapter);
        testOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
       		 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				TextView kanTextView = (TextView)view.findViewById(R.id.kanEntry);
				TextView engTextView = (TextView)view.findViewById(R.id.engEntry);
				
				// A match means this row holds the current answer; the colour is also stored in
				// the adapter so a recycled or redrawn row keeps it.
				if(answerText.equals(engTextView.getText().toString())){
					kanTextView.setTextColor(Color.GREEN);
					engTextView.setTextColor(Color.GREEN);
					testOptionsAdapter.getColorArray()[position] = Color.GREEN; 
				} else{
					kanTextView.setTextColor(Color.argb(255, 223, 1, 58));
					engTextView.setTextColor(Color.argb(255, 223, 1, 58));
					testOptionsAdapter.getColorArray()[position] = Color.argb(255, 223, 1, 58);
				}
			}		 
        });
        
        final TextView question = (TextView)findViewById(R.id.questionText);
        
        randomNumberGen = new Random();
        
        openDictionaryDatabase();
        
        if(isDBOpen){
        	// The question row is picked from rowids 0 to 9999; a rowid with no row yields an
        	// empty word and an empty option list.
        	int number = randomNumberGen.nextInt(10000);
        	String word = readWordFromDictionary(number);
        	question.setText("\"" + word + "\" means :");
        	testOptionsAdapter.updateTestOptions(optionsList);
        	testOptionsAdapter.notifyDataSetChanged();
        }
        
        Button skipButton = (Button) findViewById(R.id.skipQuestion);
        
        skipButton.setOnClickListener(new View.OnClickListener() {
     		 
			@Override
			public void onClick(View v) {
	        	
				if(!isDBOpen){
		        	openDictionaryDatabase();
		        }
				
				if(isDBOpen){
		        	int number = randomNumberGen.nextInt(10000);
		        	String word = readWordFromDictionary(number);
		        	question.setText("\"" + word + "\" means :");
		        	testOptionsAdapter.updateTestOptions(optionsList);
		        	testOptionsAdapter.notifyDataSetChanged();
				}
				else{
					handler.sendEmptyMessage(TOAST_SHOW_DATABASE_OPEN_FAILURE);
				}				
			}
		});
        
	}
	
	public String readWordFromDictionary(int rowid){
   	    	
        // Column 1 is the word asked about, columns 2 and 3 are the two strings of its option row.
        Cursor cursor = this.sqliteDB.rawQuery("select * from dictionary where rowid = ?", new String[] { Integer.toString(rowid) });
	    String word = "";
	    
	    // Cleared even when no row is found, so a miss leaves the list empty rather than showing
	    // the previous question's options.
	    optionsList.clear();
	    
	    if(cursor.moveToFirst()){
			String[] arrStr = new String[] { cursor.getString(2), cursor.getString(3) };
			TrimWords(arrStr);
			optionsList.add(new QuickTestOptions(arrStr[0],arrStr[1]));
			
			// Stored after trimming, so it equals exactly the English text shown in the correct
			// row.
			answerText = arrStr[1];
			
			AddDummyAnswers(rowid);
			
    		word = cursor.getString(1);
	    }
	    cursor.close();
	    
		return word;
 
   	}
   
    // Cuts both entries at their fourth comma when the first one has at least four
    private void TrimWords(String[] arrStr){
    	
        // For example "a,b,c,d,e" has its fourth comma at index 7 and becomes "a,b,c,d"; if the
        // second entry has fewer than four commas it stays whole.
        int i=4;
        int kComma = -1, eComma = -1;
        
        while(i > 0){
       		kComma = arrStr[0].indexOf(',', kComma + 1);
       		if(kComma == -1) break;
       		i--;
       	}
        
        if(kComma == -1) return;
        i = 4;
        
        while(i > 0){
        	eComma = arrStr[1].indexOf(',', eComma + 1);
        	if(eComma == -1) break;
        	i--;
        }
        
        arrStr[0] = arrStr[0].substring(0, kComma);
        if(eComma != -1) arrStr[1] = arrStr[1].substring(0, eComma);
    }

    private void AddDummyAnswers(int rowid){
    	
    	// Three draws from rowids 0 to 14999; a draw with no row is skipped, so a question can end
    	// up with fewer than four options.
    	for(int i=0; i<3; i++){
    		
    		Cursor cursor = this.sqliteDB.rawQuery("select * from dictionary where rowid = ?", 
    				new String[] { Integer.toString(randomNumberGen.nextInt(15000)) });
    		
    		if(cursor.moveToFirst()){
    			String[] arrStr = new String[] { cursor.getString(2), cursor.getString(3) };
    			TrimWords(arrStr);
    			optionsList.add(new QuickTestOptions(arrStr[0], arrStr[1]));
    		}
    		cursor.close();
    	}
    	// Shuffling the whole list after the correct answer was added first puts that answer at a
    	// random position.
    	Collections.shuffle(optionsList);
    }
          
    public void openDictionaryDatabase() {

    	int nRetry = 1;
    	// nRetry starts at 1 and stops at 5, giving four immediate attempts with no pause between
    	// them.
    	while(nRetry != 5)
		{
		    try 
	        {
		    	sqliteDB = SQLiteDatabase.openDatabase(
		    			databasePath, 
		    			null, 
		    			SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		    	break;
	        }
	        catch(SQLiteException e)
	        {
        		nRetry++;
	        }
	        
		}
    	
    	// Reaching 5 means all four attempts threw; isDBOpen is left unchanged then, so callers
    	// see it still false.
    	if (nRetry == 5)
        {
        	handler.sendEmptyMessage(TOAST_SHOW_DATABASE_OPEN_FAILURE);
        }
        else
        {
        	isDBOpen = true;
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The open can fail every time, leaving sqliteDB null.
		if(null != sqliteDB) {
			sqliteDB.close();
		}
	}
}
