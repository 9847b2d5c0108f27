/*
 * Sorts a fixed five-number array when created and logs the array before and after. The handler
 * reads msg.what and returns false, so it never consumes a message, and the button's click
 * listener does nothing.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.kp.vortex.R;

public class TestActivity extends BaseActivity {

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage( Message msg ) {

            int what = msg.what;
            return false;
        }
    });

    private void runSortDemo() {

        bubbleSort(new int[]{2,5,4,1,3});
    }

    /**
     * For each i, compares data[i] with every later element and swaps when it is larger, so index
     * i ends up holding the smallest remaining value; the array is sorted in place. Trace for 2 5
     * 4 1 3: i=0 gives 1 5 4 2 3, i=1 gives 1 2 5 4 3, i=2 gives 1 2 3 5 4, and i=3 gives 1 2 3 4
     * 5.
     */
    public void bubbleSort( int[] data ) {

        String beforeMsg = "", afterMsg = "";
        int dataCount = data.length;

        for( int i = 0; i < dataCount; i++ ) {

            beforeMsg += data[i] + " ";
        }
        Log.e( "排序前", beforeMsg + "\n" );

        for( int i = 0; i < data.length ; i++ ){
            for( int j = i + 1; j < data.length; j++ ) {

                if( data[i] > data[j] ) {

                    int temp = data[i];
                    data[i] = data[j];
                    data[j] = temp;
                }
            }
        }

        for( int k = 0, len = data.length; k < len; k++ ) {

            afterMsg += data[k] + " ";
        }
        Log.e( "排序后", afterMsg + "\n" );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_test );

        findViewById( R.id.btnPlay ).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick( View v ) {

            }
        });

        runSortDemo();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
