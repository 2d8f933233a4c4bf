/*
 * Lets the player pick among four stacked image buttons, sized together with a square grid image
 * as fractions of the display size. Each button gets its own touch listener built with this
 * activity. Because every size and margin comes from the pixel size of the default display, the
 * layout scales with the screen rather than with fixed layout values. On every resume all four
 * buttons go back to their unchecked images. The sign-in callbacks required by the base class do
 * nothing here.
 */
package com.garsaro.app;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class LeaderboardActivity extends BaseGamesActivity {

    /**
     * These are fields because onResume resets their images after onCreate has looked them up, so
     * onCreate must have run before onResume touches them.
     */
    ImageButton addThreeButton;
    ImageButton allThreeButton;
    ImageButton addFourButton;
    ImageButton allFourButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaderboard_activity_layout);
        FrameLayout leaderboardContainer = (FrameLayout)findViewById(R.id.leaderboard_container);

        //Set up layout
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        ImageView imageMainGrid = (ImageView)leaderboardContainer.findViewById(R.id.maingrid);
        // The grid is a square whose side equals the screen height in pixels, whatever the width
        // is.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenHeight, screenHeight);
        layoutParams.setMargins(0,0,screenHeight,screenHeight);
        imageMainGrid.setLayoutParams(layoutParams);

        //Add + 3 button
        addThreeButton = (ImageButton)leaderboardContainer.findViewById(R.id.btn_three_add);
        // Each button is 70% of the width and 15% of the height, and the int cast truncates the
        // double products. On a 1080 by 1920 display this gives 756 by 288 pixels, with a left
        // margin of 162 and a top margin of 288.
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.7), (int)(screenHeight*.15));
        layoutParams.setMargins((int)(screenWidth*.15), (int)(screenHeight*.15), (int)(screenWidth*.65), (int)(screenHeight*.25));
        addThreeButton.setLayoutParams(layoutParams);

        //All + 3 button
        allThreeButton = (ImageButton)leaderboardContainer.findViewById(R.id.btn_three_all);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.7), (int)(screenHeight*.15));
        // Only the vertical margins differ between the four buttons (top at 15%, 35%, 56% and 77%
        // of the height), which stacks them down the screen.
        layoutParams.setMargins((int)(screenWidth*.15), (int)(screenHeight*.35), (int)(screenWidth*.65), (int)(screenHeight*.45));
        allThreeButton.setLayoutParams(layoutParams);

        //Add + 4 button
        addFourButton = (ImageButton)leaderboardContainer.findViewById(R.id.btn_four_add);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.7), (int)(screenHeight*.15));
        layoutParams.setMargins((int)(screenWidth*.15), (int)(screenHeight*.56), (int)(screenWidth*.65), (int)(screenHeight*.66));
        addFourButton.setLayoutParams(layoutParams);

        //All + 4 button
        allFourButton = (ImageButton)leaderboardContainer.findViewById(R.id.btn_four_all);
        layoutParams = new FrameLayout.LayoutParams((int)(screenWidth*.7), (int)(screenHeight*.15));
        layoutParams.setMargins((int)(screenWidth*.15), (int)(screenHeight*.77), (int)(screenWidth*.65), (int)(screenHeight*.86));
        allFourButton.setLayoutParams(layoutParams);

        // Each touch listener is created with this activity, so the listener has the activity it
        // belongs to.
        addThreeButton.setOnTouchListener(new AddThreeTouchListener(this));
        allThreeButton.setOnTouchListener(new AllThreeTouchListener(this));
        addFourButton.setOnTouchListener(new AddFourTouchListener(this));
        allFourButton.setOnTouchListener(new AllFourTouchListener(this));
    }

    @Override
    protected void onResume(){
        super.onResume();
        // This runs right after onCreate and again each time the screen returns to the foreground,
        // so any image change made before the screen left is undone.
        addThreeButton.setImageResource(R.drawable.threeaddunchkoption);
        allThreeButton.setImageResource(R.drawable.threeallunchkoption);
        addFourButton.setImageResource(R.drawable.fouraddunchkoption);
        allFourButton.setImageResource(R.drawable.fourallunchkoption);
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {

    }
}
