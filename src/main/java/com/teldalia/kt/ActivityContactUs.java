/*
 * Builds a contact screen whose layout and click handlers come from a branch chosen by comparing
 * two string literals. Each branch inflates its own layout and wires a back control that calls
 * finish(). Most branches also add a website row opened with ACTION_VIEW and a phone row opened
 * with ACTION_DIAL. One branch shows a QR code, reusing a cached bitmap from QRCodeUtil.getQRFile
 * or else generating one on a worker thread, saving it and posting the drawable to the UI thread.
 * The final branch underlines the website label and picks its address through Utils.isZh.
 */
package com.teldalia.kt;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalia.kt.utils.QRCodeUtil;
import com.teldalia.kt.utils.Utils;

public class ActivityContactUs extends BaseActivity {

	private static String TAG = "ContactUsActivity";
	TextView tvGFWZ;

	/**
	 * View.setBackground, used below for the QR image, needs API level 16; the annotation silences
	 * the lint check for it.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("ktwangK".equals("lebanon")) {
			setContentView(R.layout.contact_us_lbn);
			findViewById(R.id.rl_contact_us_gfwz).setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Uri uri1 = Uri.parse("http://www.vendor-one.example/");
                    Intent it1 = new Intent(Intent.ACTION_VIEW,uri1);
                    startActivity(it1);
	            }
	        });
			findViewById(R.id.line_contact_us).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityContactUs.this.finish();
				}
			});
			findViewById(R.id.rl_about_us_net_contact).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tvPhone = (TextView) findViewById(R.id.btn_abardeen_net_contact);
					try {
						// The number is the label text after its first colon: "Tel:123" splits
						// into "Tel" and "123", so "123" is dialed. Text without a colon makes
						// index 1 fail; the catch swallows that and nothing opens.
						String phoneNumber = tvPhone.getText().toString().trim().split(":")[1];
						// ACTION_DIAL only opens the dialer with the number filled in and places
						// no call, so no call permission is involved.
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + phoneNumber));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			final ImageView iv = (ImageView) findViewById(R.id.contact_us_ewm);
			// A bitmap saved on an earlier visit is shown directly, skipping QR generation.
			final Bitmap bmp = QRCodeUtil.getQRFile(this);
			if (bmp != null) {
				final Drawable erweima = QRCodeUtil.bmp2Dra(bmp);
				if (erweima != null) {
					Log.i(TAG, "从缓存中读取的二维码不为空。。。");
					iv.setBackground(erweima);
				}
			} else {
				Log.i(TAG, "从缓存中读取的二维码为空。。。开启线程去创建二维码");
				// Generation runs off the UI thread. The resulting drawable is handed to
				// runOnUiThread because the ImageView may only be changed on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Bitmap newBmp = QRCodeUtil.CreateQRCode("http://www.vendor-one.example/download");
							if (newBmp != null) {
								Log.i(TAG, "创建二维码 成功");
								// Saving lets getQRFile find the image next time; the result is
								// only logged, and a failed save still lets the code go on to show
								// the image.
								boolean save = QRCodeUtil.bmp2File(ActivityContactUs.this, newBmp);
								Log.i(TAG, "保存二维码到文件:"+save);
								final Drawable erwm = QRCodeUtil.bmp2Dra(newBmp);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										iv.setBackground(erwm);
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				}).start();
			}
		}else if ("ktwangK".equals("nologo")) {
			setContentView(R.layout.default_contact_us_bg);
			findViewById(R.id.def_cont_us_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityContactUs.this.finish();
				}
			});
		}else if ("ktwangK".equals("zhuhaiyunxun")) {
			setContentView(R.layout.contact_us_zhyx);
			findViewById(R.id.rl_contact_us_zhyx).setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Uri urin = Uri.parse("http://www.vendor-two.example");
                    Intent intent100 = new Intent(Intent.ACTION_VIEW,urin);
                    startActivity(intent100);
	            }
	        });
			findViewById(R.id.line_contact_us_zhyx).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityContactUs.this.finish();
				}
			});
		}else if ("ktwangK".equals("tailand")) {
			setContentView(R.layout.contact_us_tailand);
			// This variant hides the QR section entirely.
			findViewById(R.id.line_er_wei_ma).setVisibility(View.GONE);
			findViewById(R.id.rl_about_us_net_contact).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView view = (TextView) findViewById(R.id.btn_abardeen_net_contact);
					try {
		                String phoneNumber = "5550100001";
		                // The try/catch covers startActivity throwing when no app handles
		                // ACTION_DIAL.
		                Intent intent = new Intent(Intent.ACTION_DIAL);
		                intent.setData(Uri.parse("tel:" + phoneNumber));
		                startActivity(intent);
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
				}
			});
			findViewById(R.id.line_contact_us).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityContactUs.this.finish();
				}
			});
			findViewById(R.id.rl_contact_us_gfwz).setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Uri uri1 = Uri.parse("http://www.vendor-three.example");
                    Intent it1 = new Intent(Intent.ACTION_VIEW,uri1);
                    startActivity(it1);
	            }
	        });
		}else if ("ktwangK".equals("Mongolia")) {
			setContentView(R.layout.contact_us_mongolia);
			findViewById(R.id.rl_about_us_net_contact).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView view = (TextView) findViewById(R.id.btn_abardeen_net_contact);
					try {
		                String phoneNumber = "55500002";
		                Intent intent = new Intent(Intent.ACTION_DIAL);
		                intent.setData(Uri.parse("tel:" + phoneNumber));
		                startActivity(intent);
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
				}
			});
			findViewById(R.id.line_contact_us).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityContactUs.this.finish();
				}
			});
			findViewById(R.id.rl_contact_us_gfwz).setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Uri uri1 = Uri.parse("http://www.vendor-four.example");
                    Intent it1 = new Intent(Intent.ACTION_VIEW,uri1);
                    startActivity(it1);
	            }
	        });
		}
		else {
			setContentView(R.layout.contact_us);
			tvGFWZ = (TextView) findViewById(R.id.tv_contact_us_gfwz);
			RelativeLayout tvPhone = (RelativeLayout) findViewById(R.id.rl_about_us_net_contact);
			// Wrapping the label in u tags makes Html.fromHtml render it underlined, so it reads
			// as a link.
			tvGFWZ.setText(Html.fromHtml("<u>" + getString(R.string.text_contact_guan_wang_zhan) + "</u>"));
			findViewById(R.id.line_contact_us).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityContactUs.this.finish();
				}
			});
			findViewById(R.id.rl_contact_us_gfwz).setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                // Picks one of two website addresses depending on Utils.isZh for this context.
	                Uri uri1 = Uri.parse(Utils.isZh(ActivityContactUs.this) ? "http://www.vendor-five.example/" : "http://www.vendor-six.example/en/");
                    Intent it1 = new Intent(Intent.ACTION_VIEW,uri1);
                    startActivity(it1);
	            }
	        });
			// The dialed number is a fixed literal here; the row's own text is not read.
			tvPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
		                String phoneString = "5550100003";
		                Intent intent = new Intent(Intent.ACTION_DIAL);
		                intent.setData(Uri.parse("tel:" + phoneString));
		                startActivity(intent);
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
				}
			});
		}
	}
}
