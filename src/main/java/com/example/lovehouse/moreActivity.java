/*
 * Shows a fixed text full screen, with a control pad of back and replay buttons. Back closes the
 * screen. Replay starts a background thread that fetches a short text over HTTP and sends either
 * the second space-separated word or a network-error text to mHandler, which shows it as a toast
 * on the main thread. onCreate calls iniControlPad after setContentView, so the views exist before
 * their listeners are set. openControlPad shows the pad and schedules it to hide again after three
 * seconds.
 */
package com.example.lovehouse;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class moreActivity extends Activity {
	Button[] b = new Button[3];
	Button back, rePlay;
	View controlPad;
	Timer t;
	TextView tv;
	String mianze1 = "励志师离职时理知识荔枝屎V1.0 \n作者：@示例用户 \n版本：1.0 \n公司年前要上产品,所以比较忙,做的比较仓促,这个版本只剪辑了三段视频,并且没有去噪声,界面也比较简陋,如果大家喜欢的话我会继续抽空去完善的。\n免责声明：\n本应用视频内容均出自电视剧《爱情公寓4》，源素材来源于互联网，任何使用本应用进行任何商业用途或者其他什么乱七八糟的情况带来的法律责任均与本应用无关。反正反正就是不管有什么坏事都和我没关系(〜￣△￣)〜\n最后祝大家新年快乐,马上有爱 ^ ^ \n";
	double ver = 1.0;
	
	/**
	 * Created along with the activity on the main thread, so messages sent from the worker thread
	 * are handled there, where a toast may be shown; a message whose obj is null shows nothing.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj != null)
				Toast.makeText(moreActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
			super.handleMessage(msg);
		}
	};
	OnClickListener btOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Integer index = (Integer) v.getTag(0);
			switch (index) {
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
		// The layout must be set before iniControlPad and findViewById run, since the views are
		// only found after it is set.
		setContentView(R.layout.activity_setting);
		iniControlPad();
		tv = (TextView) this.findViewById(R.id.textView1);
		tv.setText(mianze1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
private void openControlPad() {
		
		// Cancelling the earlier timer leaves only the latest call's countdown able to hide the
		// pad; a cancelled Timer cannot schedule again, so a new one is made.
		if (t != null)
			t.cancel();
		t = new Timer();
		t.schedule(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so the hide is posted to mHandler to
				// change the view on the main thread.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						closeControlPad();
					}

				});
			}
		}, 3000);
		controlPad.setVisibility(View.VISIBLE);
	}

	private void closeControlPad() {
		controlPad.setVisibility(View.GONE);
	}

	private void iniControlPad() {
		back = (Button) this.findViewById(R.id.back);
		rePlay = (Button) this.findViewById(R.id.replay);
		controlPad = findViewById(R.id.controlPad);
		// Here the pad is shown from the start and no timer is set, so it stays visible.
		controlPad.setVisibility(View.VISIBLE);

		
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rePlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network work runs off the main thread. Any exception lands in the catch below
				// and shows "网络异常"; that includes an error status, and a reply with no space, where
				// strs[1] is out of range.
				Thread t = new Thread(new Runnable() {
				
				    @Override
				    public void run() {
				        //获取HttpClient对象
				        HttpClient httpclient = new DefaultHttpClient();
				        try {
				            //获取HttpGet连接对象
				            HttpGet httpRequest = new HttpGet("http://version.example/getLHVer.php");
				            //获取HttpResponse
				            HttpResponse httpResponse = httpclient.execute(httpRequest);
				            //获取状态码
				            int code = httpResponse.getStatusLine().getStatusCode();
				            if (code != HttpStatus.SC_OK)
				                throw new HttpResponseException(code, httpResponse.getStatusLine().getReasonPhrase());
				            //获取返回的数据
				            String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				            strResult = new String(strResult.getBytes(),"UTF-8");
				            // For a reply such as "1.0 text", strs is {"1.0", "text"} and the
				            // toast shows "text".
				            String strs[] = strResult.split(" ");
				            Message m = new Message();
				            m.obj = strs[1];
				    			mHandler.sendMessage(m);
				            System.out.println("strResult:"+strResult);
				        } catch (Exception e) {
				            e.printStackTrace();
						    Message m = new Message();
						    m.obj = "网络异常";
						    mHandler.sendMessage(m);
				        } finally {
				            // Runs after both success and failure, releasing the connections of
				            // the client made for this click.
				            httpclient.getConnectionManager().shutdown();
				        }
				    }
				});
				t.start();

				
			}

		});

	}
}
