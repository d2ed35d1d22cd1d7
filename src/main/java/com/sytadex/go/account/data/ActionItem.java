/*
 * Describes one action entry parsed from JSON, deriving a state code, a url, a description and an
 * optional launch Intent from the entry's url and type fields. parseJson is the only method that
 * sets these, so an item reports state 0 and no url until it has been parsed.
 */
package com.sytadex.go.account.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import org.json.JSONObject;

public final class ActionItem {
	private Drawable icon;
	private String name;
	private String url;
	private String description;
	private String packageUrl;
	private int status;
	private int resourceId;

	/**
	 * State codes set by parseJson: 3 for "coming soon", 4 for a plain url (type 0) and 13 for a
	 * download entry; otherwise the state stays 0.
	 */
	private int state = 0;

	private Intent intent;
	protected ItemHandler handler;

	public int getState() {
		return state;
	}

	public void setHandler(ItemHandler handler) {
		this.handler = handler;
	}

	/**
	 * Returns false when intent parsing throws, leaving name and packageUrl unset; otherwise
	 * returns check after reading r_name and p_url.
	 */
	public boolean parseJson(Context context, JSONObject json) {
		boolean check = true;
		resourceId = json.optInt("rid");
		String actionUrl = json.optString("url");
		int type = json.optInt("type");
		// optString returns "" for a missing key, so an entry with no url and no type takes the
		// type 0 branch and gets state 4 with an empty url.
		if (actionUrl != null) {
			if (actionUrl.equals("coming soon")) {
				state = 3;
			} else if (type == 0) {
				url = actionUrl;
				state = 4;
			} else {
				String des = json.optString("des");
				// A "下载" description or type 1 marks a download (state 13) and keeps the url, but
				// the url is still parsed as an intent below.
				if ("下载".equals(des) || type == 1) {
					state = 13;
					url = actionUrl;
				}
				description = des;
				try {
					// 格式：intent:classname=...或action=...，参数在?后以#分隔，值的首字母表示类型
					String[] uriParts = actionUrl.split("\\?", 4);
					actionUrl = uriParts[0];
					actionUrl = actionUrl.replace("intent:", "");
					Intent it = new Intent();
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					String[] uriActions = actionUrl.split("=", 2);

					// A target without '=' yields no intent. A target with '=' but neither prefix
					// gives an intent carrying only the new-task flag and the extras.
					if (uriActions.length > 1) {
						if (actionUrl.startsWith("classname=")) {
							it.setClassName(context, uriActions[1]);
						} else if (actionUrl.startsWith("action=")) {
							it.setAction(uriActions[1]);
						}

						if (uriParts.length > 1) {
							// Each '#'-separated entry has the form key=<type letter><value>, so
							// "count=I5" puts int 5 and "title=Shi" puts string "hi". The loop
							// stops at the first entry without '='. A one-letter value is skipped
							// unless its type is S, which puts "".
							String[] uriDatas = uriParts[1].split("#");
							for (int i = 0; i < uriDatas.length; i++) {
								uriActions = uriDatas[i].split("=", 2);
								if (uriActions.length != 2) {
									break;
								} else {
									String key = uriActions[0];
									String value = "";
									String valueType = uriActions[1].length() > 0 ? uriActions[1].substring(0, 1) : "";
									if (uriActions[1].length() < 2) {
										if (!valueType.equals("S")) {
											continue;
										}
									} else {
										value = uriActions[1].substring(1, uriActions[1].length());
									}

									// A Uri key sets the data from the raw value. With type S the
									// data is set again after replacing %3A and %2F with ':' and
									// '/' and the other listed escapes with full-width symbols.
									if (key.equals("Uri")) {
										it.setData(Uri.parse(value));
									}

									// A value that fails to parse as its numeric type throws into
									// the catch below, so parseJson returns false.
									if (valueType.equals("I")) {
										it.putExtra(key, Integer.parseInt(value));
									} else if (valueType.equals("S")) {
										if (key.equals("Uri")) {
											it.setData(Uri.parse(value == null ? null : value.replaceAll("%3A", ":")
													.replaceAll("%2F", "/").replaceAll("%2B", "＋")
													.replaceAll("%20", " ").replaceAll("%3F", "？")
													.replaceAll("%25", "％").replaceAll("%23", "＃")
													.replaceAll("%26", "＆").replaceAll("%3D", "＝")));
										} else {
											it.putExtra(key, value);
										}
									} else if (valueType.equals("Z")) {
										it.putExtra(key, Boolean.parseBoolean(value));
									} else if (valueType.equals("J")) {
										it.putExtra(key, Long.parseLong(value));
									} else if (valueType.equals("F")) {
										it.putExtra(key, Float.parseFloat(value));
									} else if (valueType.equals("D")) {
										it.putExtra(key, Double.parseDouble(value));
									} else if (valueType.equals("B")) {
										it.putExtra(key, Byte.parseByte(value));
									}
								}
							}
						}
					} else {
						it = null;
					}
					intent = it;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}

			}
		}
		name = json.optString("r_name");
		packageUrl = json.optString("p_url");

		if (type != 0) {
			if (packageUrl == null || actionUrl == null) {
				check = false;
			}
		}

		return check;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}
}
