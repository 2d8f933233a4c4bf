/*
 * Lets the player choose an operation mode, plus only or all, and a tile count of 4, 6, 9 or 16,
 * then launches GameActivity with those choices as string extras. The choices live in boolean
 * fields that the select methods keep mutually exclusive. They are restored from shared
 * preferences in onCreate and written back in onPause. onCreate also starts billing setup with a
 * key joined from six string parts, and it places every view as a fraction of the display size.
 * When the activity resumes with a network connection, the play button is dimmed and disabled, a
 * rotating wait cursor appears and an interstitial ad starts loading; playClick then chooses
 * between starting the game, showing that ad and showing a dialog about the ad-free purchase.
 */
package com.garsaro.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.garsaro.app.util.AnimationHelper;
import com.garsaro.app.util.BillingHelper;
import com.garsaro.app.util.BillingStateListener;
import com.garsaro.app.util.DialogHelper;
import com.garsaro.app.util.Purchase;

public class LevelActivity extends BaseGamesActivity {

    /**
     * setupBilling joins the six parts in this order and passes the whole string to BillingHelper,
     * so their order must be kept.
     */
    String publicKeyPart1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlpHUc2eCCehK9h+0p5f5XMUn/a" +
            "y";
    String publicKeyPart2 = "qbAOYZqxnnlxsVaRepLbaFcWm2m794msSe5vP3Nk1jTjGi+prfAtPb6+XKiebmU2" +
            "IKnrhms";
    String publicKeyPart3 = "LuJWVt5bFoeyVQ7pCSoZ2GOdBogTMiNhZzD1MFQSARHGMEmXe5In5B0upRV38cewwyh3" +
            "OOx";
    String publicKeyPart4 = "UgZbZBcf2JRXGVvYQnKWV1laWccR5M/onXF4dzsHFRhwKBra+my2BRhYDAXHeO5vvhTq" +
            "sjR";
    String publicKeyPart5 = "2W+h6pWrs7d8mfzwFVBW+cacvRfEtWaHmwVc3WcAZfbqXAktA1Cih0nkCRXxhyeH8TYA" +
            "52d";
    String publicKeyPart6 = "VEi3Cw7wCofH17Wg5MHc8XrJwhIo7QwIDAQAB";

    FrameLayout levelContainer;
    ImageButton plusOption;
    ImageButton allOption;
    ImageButton fourOption;
    ImageButton sixOption;
    ImageButton nineButton;
    ImageButton sixteenButton;
    ImageButton playButton;
    ImageView waitCursor;

    /**
     * Exactly one of the four tile flags and one of the two operation flags is true at any time.
     * The defaults are nine tiles and all operations, and loadSettings may replace them.
     */
    boolean fourSelected = false;
    boolean sixSelected = false;
    boolean nineSelected = true;
    boolean sixteenSelected = false;
    boolean plusSelected = false;
    boolean allSelected = true;
    /**
     * playClick reads both flags: gameUnlocked starts the game with no ad, and adsDisabled turns
     * an online tap into the purchase dialog.
     */
    boolean adsDisabled = false;
    boolean gameUnlocked = false;

    /**
     * The listener is built during field initialization, before onCreate runs.
     */
    BillingStateListener billingListener = new LevelInventoryListener(this);
    BillingHelper billingHelper;
    /**
     * Both onResume and startGame assign this. startGame always builds a fresh intent, so extras
     * from an earlier launch never carry over.
     */
    Intent gameIntent;
    private InterstitialAd interstitialAd;


    /*LEVEL ACTIVITY LIFECYCLE*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_activity_layout);
        levelContainer = (FrameLayout)findViewById(R.id.level_container);
        getGamesHelper().setMaxAutoSignInAttempts(0);

        // Billing setup starts before any layout work. onActivityResult calls billingHelper with
        // no null check, so the helper must exist by then.
        setupBilling();

        //Setup the screen
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        ImageView imageMainGrid = (ImageView)levelContainer.findViewById(R.id.levelgrid);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenHeight, screenHeight);
        layoutParams.setMargins(0,0,screenHeight,screenHeight);
        imageMainGrid.setLayoutParams(layoutParams);

        ImageView imageOperationLabel = (ImageView)levelContainer.findViewById(R.id.operationpaper);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.75), (int)(screenHeight*.15));
        layoutParams.setMargins(0, 0, (int)(screenWidth*.75), (int)(screenHeight*.15));
        imageOperationLabel.setLayoutParams(layoutParams);

        plusOption = (ImageButton)levelContainer.findViewById(R.id.chk_plus_option);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.25), (int)(screenHeight*.06));
        // Margins come from the same fractions as sizes. On a 1080 by 1920 display the plus option
        // is 270 by 115 pixels (1920 times .06 is 115.2, truncated), with a left margin of 108 and
        // a top margin of 288.
        layoutParams.setMargins((int)(screenWidth*.1), (int)(screenHeight*.15), (int)(screenWidth*.5),
                (int)(screenHeight*.2));
        plusOption.setLayoutParams(layoutParams);

        allOption = (ImageButton)levelContainer.findViewById(R.id.chk_all_option);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.5), (int)(screenHeight*.1));
        layoutParams.setMargins((int)(screenWidth*.1), (int)(screenHeight*.2), (int)(screenWidth*.6),
                (int)(screenHeight*.3));
        allOption.setLayoutParams(layoutParams);

        ImageView imageNumberLabel = (ImageView)levelContainer.findViewById(R.id.numberpaper);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.75), (int)(screenHeight*.15));
        layoutParams.setMargins(0, (int)(screenHeight*.29), (int)(screenWidth*.75), (int)(screenHeight*.44));
        imageNumberLabel.setLayoutParams(layoutParams);

        fourOption = (ImageButton)levelContainer.findViewById(R.id.chk_four);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.43), (int)(screenHeight*.09));
        layoutParams.setMargins((int)(screenWidth*.08), (int)(screenHeight*.45), (int)(screenWidth*.51),
                (int)(screenHeight*.51));
        fourOption.setLayoutParams(layoutParams);

        sixOption = (ImageButton)levelContainer.findViewById(R.id.chk_six);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.43), (int)(screenHeight*.09));
        layoutParams.setMargins((int)(screenWidth*.08), (int)(screenHeight*.54), (int)(screenWidth*.51),
                (int)(screenHeight*.61));
        sixOption.setLayoutParams(layoutParams);

        nineButton = (ImageButton)levelContainer.findViewById(R.id.chk_nine);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.4), (int)(screenHeight*.08));
        layoutParams.setMargins((int)(screenWidth*.1), (int)(screenHeight*.62), (int)(screenWidth*.6),
                (int)(screenHeight*.72));
        nineButton.setLayoutParams(layoutParams);

        sixteenButton = (ImageButton)levelContainer.findViewById(R.id.chk_sixteen);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.4), (int)(screenHeight*.08));
        layoutParams.setMargins((int)(screenWidth*.1), (int)(screenHeight*.7), (int)(screenWidth*.6),
                (int)(screenHeight*.8));
        sixteenButton.setLayoutParams(layoutParams);

        playButton = (ImageButton)levelContainer.findViewById(R.id.btnplay);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.5), (int)(screenHeight*.15));
        layoutParams.setMargins((int)(screenWidth*.25), (int)(screenHeight*.8), (int)(screenWidth*.75),
                (int)(screenHeight*.85));
        playButton.setLayoutParams(layoutParams);

        waitCursor = (ImageView)levelContainer.findViewById(R.id.waitcursor);
        // Unlike the other views the wait cursor has a fixed size of 150 by 150 pixels, so only
        // its position scales with the screen.
        layoutParams = new FrameLayout.LayoutParams(150, 150);
        layoutParams.setMargins((int)(screenWidth*.43), (int)(screenHeight*.84), (int)(screenWidth*.53),
                (int)(screenHeight*.94));
        waitCursor.setLayoutParams(layoutParams);

        // loadSettings calls the select methods, which set images on the option buttons, so it
        // must run after every button above has been looked up.
        loadSettings();

        // The puzzle's timer needs automatic time, which is read from API 18 on.
        SharedPreferences.Editor globalEdit = getSharedPreferences(getString(R.string.global_settings), Context.MODE_PRIVATE).edit();
        // commit writes synchronously, so the flag is stored before onCreate returns.
        globalEdit.putBoolean(getString(R.string.current_android), Build.VERSION.SDK_INT >= 18);
        globalEdit.commit();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The helper is disposed only if setup created one. The field is cleared in either case,
        // so later code finds null rather than a disposed helper.
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // When offline, none of this runs. The play button keeps its current state and
        // interstitialAd keeps its previous value, null on a first resume, so a tap then leads to
        // the dialog unless the game is unlocked.
        if(isNetworkAvailable()){

            //Disable play button
            Drawable unpush = getResources().getDrawable(R.drawable.playbtnunpush);
            // An alpha of 50 out of 255 draws the button at roughly a fifth of its opacity, which
            // marks it as disabled.
            unpush.setAlpha(50);

            playButton.setImageDrawable(unpush);
            playButton.setEnabled(false);

            //Start wait cursor
            waitCursor.setVisibility(View.VISIBLE);
            RotateAnimation rotate= AnimationHelper.createRotateAnimation(waitCursor);
            waitCursor.startAnimation(rotate);

            //Create ad
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.inter_before_game_board));
            interstitialAd.setAdListener(new AdLoadedListener(this));
            AdRequest.Builder adRequest = new AdRequest.Builder();
            // Requests from the device with this id receive test ads; other devices receive live
            // ones.
            adRequest.addTestDevice("EC59E3FDE7014513F3E9CCF7913E6F30");
            gameIntent = new Intent(this, GameActivity.class);
            // Loading is asynchronous. Its progress reaches this activity only through the
            // AdLoadedListener set above, and playClick checks isLoaded before it shows the ad.
            interstitialAd.loadAd(adRequest.build());
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Saving on every pause stores the choices whenever the screen leaves the foreground, not
        // only when it is destroyed.
        saveSettings();
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {
        // The picky achievement is checked only after a sign-in succeeds, because unlocking uses
        // the games API client.
        checkPickyAchievement();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // The billing helper handles each result first; only results it does not claim reach the
        // superclass.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*HELPERS*/

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The device counts as online only when an active network exists and reports itself
        // connected; a null active network means offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void setupBilling(){
        String publicKech = publicKeyPart1 + publicKeyPart2 + publicKeyPart3 + publicKeyPart4 + publicKeyPart5 + publicKeyPart6;

        billingHelper = new BillingHelper(this, publicKech);
        billingHelper.enableDebugLogging(false);
        // The setup result goes to a LevelQueryListener created with this activity.
        billingHelper.startSetup(new LevelQueryListener(this));
    }

    final void startGame(){
        gameIntent = new Intent(this, GameActivity.class);
        gameIntent.removeExtra(getString(R.string.game_operation_count));
        gameIntent.removeExtra(getString(R.string.game_tile_count));
        // Plus-only is sent as "1" and all operations as "4". For example, plus with six tiles
        // sends operation "1" and tile count "6".
        gameIntent.putExtra(getString(R.string.game_operation_count), plusSelected ? "1" : "4");

        // The first true tile flag decides the tile count. If none were true, no tile count extra
        // would be added at all.
        if (fourSelected) {
            gameIntent.putExtra(getString(R.string.game_tile_count), "4");
        }
        else if(sixSelected) {
            gameIntent.putExtra(getString(R.string.game_tile_count), "6");
        }
        else if(nineSelected) {
            gameIntent.putExtra(getString(R.string.game_tile_count), "9");
        }
        else if(sixteenSelected) {
            gameIntent.putExtra(getString(R.string.game_tile_count), "16");
        }
        startActivity(gameIntent);
    }

    private void loadSettings(){
        SharedPreferences prefs = getSharedPreferences(getString(R.string.default_settings), Context.MODE_PRIVATE);
        if(prefs != null) {
            // Settings apply only when both keys exist. Otherwise the field defaults (all
            // operations, nine tiles) stay and no image changes.
            if (prefs.contains(getString(R.string.operation_settings)) && prefs.contains(getString(R.string.number_settings))) {
                int opSetting = prefs.getInt(getString(R.string.operation_settings), 0);
                int numSetting = prefs.getInt(getString(R.string.number_settings), 0);
                // Any operation value other than 1 selects all operations.
                if (opSetting == 1) {
                    selectPlus();
                } else {
                    selectAll();
                }
                // Any tile value other than 4, 6 or 9 selects sixteen, which is how the 12 that
                // saveSettings writes is read back. For example, stored values 4 and 12 restore
                // all operations with sixteen tiles.
                if (numSetting == 4) {
                    selectFour();
                } else if (numSetting == 6) {
                    selectSix();
                } else if (numSetting == 9) {
                    selectNine();
                } else {
                    selectSixteen();
                }
            }
        }
    }

    private void saveSettings(){
        // Both starting values are always overwritten by the branches below.
        int opFlag = 1;
        int tileFlag = 1;
        if(plusSelected) {
            opFlag = 1;
        }
        else {
            opFlag = 4;
        }

        if(fourSelected){
            tileFlag = 4;
        }
        else if(sixSelected){
            tileFlag = 6;
        }
        else if(nineSelected){
            tileFlag = 9;
        }
        else if(sixteenSelected){
            // Sixteen tiles are stored as 12, as is the case where no tile flag is set, and
            // loadSettings maps 12 back to sixteen.
            tileFlag = 12;
        }
        else{
            tileFlag = 12;
        }

        SharedPreferences prefs = getSharedPreferences(getString(R.string.default_settings), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(getString(R.string.operation_settings), opFlag);
        edit.putInt(getString(R.string.number_settings), tileFlag);
        // commit writes synchronously, so the values are on disk before onPause returns.
        edit.commit();
    }

    private void checkPickyAchievement(){
        // The preference file name and the key inside it both come from the same quit_count
        // string.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.quit_count), Context.MODE_PRIVATE);
        if(prefs != null){
            if(prefs.contains(getString(R.string.quit_count))){
                int count = prefs.getInt(getString(R.string.quit_count), 0);
                // The unlock fires only when the count is exactly 10, so at 9 or at 11 nothing
                // happens. The signed-in check still applies even though this runs from
                // onSignInSucceeded.
                if(count == 10 && isSignedIn()){
                    Games.Achievements.unlock(getApiClient(), getString(R.string.achievement_picky));
                }
            }
        }
    }

    boolean isAdFreePurchase(Purchase purchase){
        // A purchase counts as the ad-free one only when its SKU equals this fixed product id
        // exactly, case included.
        return purchase.getSku().equals("throwmorebrandy");
    }


    /*SELECTION CLICKS*/

    public void AllClick(View view){
        // Each click handler ignores the view and delegates to the matching select method, which
        // holds the selection rules.
        selectAll();
    }

    public void FourClick(View view){
        selectFour();
    }

    public void NineClick(View view){
        selectNine();
    }

    public void PlusClick(View view){
        selectPlus();
    }

    public void SixClick(View view){
        selectSix();
    }

    public void SixteenClick(View view){
        selectSixteen();
    }


    /*SELECTIONS*/

    public void selectPlus(){
        // If plus is already selected this does nothing, so the images are not reset again.
        // Otherwise the flip makes plusSelected true, allSelected becomes its negation (false),
        // and the two images swap.
        if(!plusSelected){
            plusSelected = !plusSelected;
            allSelected = !plusSelected;

            plusOption.setImageResource(R.drawable.plusoptionchk);
            allOption.setImageResource(R.drawable.alloptionunchk);
        }
    }

    public void selectAll(){
        // This mirrors selectPlus: after the flip allSelected is true, so plusSelected becomes
        // false.
        if(!allSelected){
            allSelected = !allSelected;
            plusSelected = !allSelected;

            allOption.setImageResource(R.drawable.alloptionchk);
            plusOption.setImageResource(R.drawable.plusoptionunchk);
        }
    }

    public void selectFour(){
        // Once the flip has made fourSelected true, each other tile flag is set to its negation,
        // false, so exactly one stays true. Starting from nine, this sets four true and six, nine
        // and sixteen false, then shows four checked and nine unchecked.
        if(!fourSelected){
            fourSelected = !fourSelected;
            sixSelected = !fourSelected;
            nineSelected = !fourSelected;
            sixteenSelected = !fourSelected;

            fourOption.setImageResource(R.drawable.fourchk);
            sixOption.setImageResource(R.drawable.sixunchk);
            nineButton.setImageResource(R.drawable.nineunchk);
            sixteenButton.setImageResource(R.drawable.sixteenunchk);
        }
    }

    public void selectSix(){
        // Same guard and flip as selectFour, with six as the one flag left true.
        if(!sixSelected){
            sixSelected = !sixSelected;
            fourSelected = !sixSelected;
            nineSelected = !sixSelected;
            sixteenSelected = !sixSelected;

            fourOption.setImageResource(R.drawable.fourunchk);
            sixOption.setImageResource(R.drawable.sixchk);
            nineButton.setImageResource(R.drawable.nineunchk);
            sixteenButton.setImageResource(R.drawable.sixteenunchk);
        }
    }

    public void selectNine(){
        // Same guard and flip, with nine as the one flag left true.
        if(!nineSelected){
            nineSelected = !nineSelected;
            fourSelected = !nineSelected;
            sixSelected = !nineSelected;
            sixteenSelected = !nineSelected;

            fourOption.setImageResource(R.drawable.fourunchk);
            sixOption.setImageResource(R.drawable.sixunchk);
            nineButton.setImageResource(R.drawable.ninechk);
            sixteenButton.setImageResource(R.drawable.sixteenunchk);
        }
    }

    public void selectSixteen(){
        // Same guard and flip, with sixteen as the one flag left true.
        if(!sixteenSelected){
            sixteenSelected = !sixteenSelected;
            fourSelected = !sixteenSelected;
            sixSelected = !sixteenSelected;
            nineSelected = !sixteenSelected;

            fourOption.setImageResource(R.drawable.fourunchk);
            sixOption.setImageResource(R.drawable.sixunchk);
            nineButton.setImageResource(R.drawable.nineunchk);
            sixteenButton.setImageResource(R.drawable.sixteenchk);
        }
    }


    /*PLAY CLICK*/

    public void playClick(View view){
        // An unlocked game starts at once with no ad. When online with ads on, a tap shows the
        // interstitial only if it has loaded; a tap before that does nothing. In every other case,
        // as when the screen resumed offline and asked for no ad, a dialog points to the ad-free
        // purchase.
        if(gameUnlocked) {
            // No ad and no dialog are shown in this case.
            startGame();
        }
        else {
            if (isNetworkAvailable()) {
                if (!adsDisabled && interstitialAd != null) {

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
                else{
                    AlertDialog.Builder builder = DialogHelper.createBuilder(this);
                    builder.setNeutralButton("OK",new DialogOkListener(this));
                    DialogHelper.showDialog(this, builder, "Want to get right to the game? Head to settings and purchase the ad free version.");
                }
            } else {
                AlertDialog.Builder builder = DialogHelper.createBuilder(this);
                builder.setNeutralButton("OK",new DialogOkListener(this));
                DialogHelper.showDialog(this, builder, "Want to get right to the game? Head to settings and purchase the ad free version.");
            }
        }
    }
}
