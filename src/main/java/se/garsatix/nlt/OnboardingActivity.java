/*
 * Shows a three-page swipeable onboarding flow with a tab indicator and Next, Skip and Done
 * buttons. The pager's selected position is copied into the page field, and the Next button
 * advances from it. On the last page, Next is swapped for Done. Skip and Done both close the
 * activity and store a preference marking the first-time onboarding as finished.
 */
package se.garsatix.nlt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends AppCompatActivity {
    Button mNextBtn, mSkipBtn, mDoneBtn;
    /**
     * Index of the page now shown. The page-change listener keeps it in step with the pager, and
     * the Next button increments it.
     */
    int page = 0;

    private ViewPager mViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        mViewPager = findViewById(R.id.viewPagerOnBoarding);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        viewPagerAdapter.addFragment(new StepTwoFragment());
        viewPagerAdapter.addFragment(new StepThreeFragment());
        viewPagerAdapter.addFragment(new StepFiveFragment());

        TabLayout tabLayoutIndicator = findViewById(R.id.tabLayoutIndicator);
        tabLayoutIndicator.setupWithViewPager(mViewPager);

        mNextBtn = findViewById(R.id.buttonNext);
        mSkipBtn = findViewById(R.id.buttonSkip);
        mDoneBtn = findViewById(R.id.buttonDone);

        // Listen for swiping
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                page = position;
                // Index 2 is the last of the three pages. There Next is hidden and Done is shown,
                // and swiping back brings Next back.
                mNextBtn.setVisibility(position == 2 ? View.GONE: View.VISIBLE);
                mDoneBtn.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Next button click listener
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prefix increment happens before the call, so from page 0 this asks for page
                // 1 with a smooth scroll, and onPageSelected then stores the same value. Next is
                // hidden on page 2, so it is only tapped on pages 0 and 1.
                mViewPager.setCurrentItem(page += 1, true);
            }
        });

        // Skip button click listener
        mSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onboardingcompleted
                OnboardingActivity.this.finish();
                // Storing false under the first-time key records that onboarding has been
                // completed or skipped.
                ADPPreferences.save(OnboardingActivity.this, MainActivity.PREF_USER_FIRST_TIME, false);
            }
        });

        // Done button click listener
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onboardingcompleted
                OnboardingActivity.this.finish();
                ADPPreferences.save(OnboardingActivity.this, MainActivity.PREF_USER_FIRST_TIME, false);
            }
        });
    }

    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The page count reported to the pager is fixed at three no matter how many fragments were
         * added. getItem indexes the list directly, so exactly three must be added before the
         * pager asks for pages.
         */
        private static int NUM_ITEMS = 3;
        private final List<Fragment> mList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible fragment is moved to the resumed state.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        public void addFragment(Fragment fragment) {
            mList.add(fragment);
        }
    }
}
