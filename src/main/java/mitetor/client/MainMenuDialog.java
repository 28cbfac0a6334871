/*
 * Builds the game's main menu and three panels inside its layout: a server picker, a login form
 * with a list of saved accounts, and a new-account form. The login button opens the server picker.
 * Picking a server stores its index and label in static fields and then opens the login form. Both
 * forms strip and validate their input, store it in the static LastAccount and LastPassword
 * fields, and send a RequestLogin through Game.Network. Showing the menu hides all three panels,
 * and update copies the message of the day and status text from Game.Network.
 */
package mitetor.client;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mitetor.library.RequestLogin;
import mitetor.library.Settings;
import mitetor.library.Ship;
import mitetor.library.ShipClass;
import mitetor.library.StringUtility;

public class MainMenuDialog extends GameDialog
	{
		/**
		 * Static and shared by every account row; the constructor sets its 2-pixel top and bottom
		 * margins on this one object each time a menu is built, before any row is added with it.
		 */
		private final static LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		/**
		 * Index of the chosen server, set to 0 or 1 by the server buttons; it picks the per-server
		 * corporation, ship and level shown in account rows and goes into the login request.
		 */
		public static byte LastServer;
		/**
		 * Label of the chosen server, copied from the server button's text; the login panel title
		 * is built from it.
		 */
		public static String LastServerName = null;

		/**
		 * Flipped by the login panel's save button, whose frame is green while it is true and
		 * black while it is false.
		 */
		public static boolean SaveLogin = true;
		/**
		 * Written on every form submit once the network check passes, even when validation then
		 * rejects the values.
		 */
		public static String LastAccount;
		public static String LastPassword;

		/**
		 * Replaced by "Client v" plus the package version name each time the menu is shown; it
		 * keeps its initial text if that lookup throws.
		 */
		public static String Version = "v0.0?";
		
		private final TextView _status, _motd;
		private final NewAccountDialog _newAccountDialog;
		private final LoginDialog _loginDialog;
		private final ServerDialog _serverDialog;

		protected MainMenuDialog(GameActivity parent)
			{
				super(parent, R.id.mainmenulayout);
				
				// Mutates the shared static params, so the margin applies to every account row
				// added later.
				_params.setMargins(0, 2, 0, 2);
				_status = (TextView)Layout.findViewById(R.id.status);
				_motd = (TextView)Layout.findViewById(R.id.motd);
				// The three panels look up their views in Layout, so they must be built after the
				// super call has set it.
				_newAccountDialog = new NewAccountDialog(Parent);
				_loginDialog = new LoginDialog();
				_serverDialog = new ServerDialog();
				
				// Login goes to the server picker first; the login form itself only opens after a
				// server slot is chosen.
				Layout.findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
							{
								Sound.beep();
								_serverDialog.show();
							}
					});
				
				Layout.findViewById(R.id.button_newaccount).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
							{
								Sound.beep();
								_newAccountDialog.show();
							}
					});
				
				Layout.findViewById(R.id.button_tutorial).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
							{
								Parent.Dialogs.showHelp();
							}
					});

				Layout.findViewById(R.id.button_forums).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
							{
								Parent.Dialogs.Settings.showForums();
							}
					});

				Layout.findViewById(R.id.button_exit).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
							{
								// The parent is shut down before the activity is finished.
								Parent.shutdown();
								Parent.finish();
							}
					});
				
				// Must run last, because show hides the three panels and would fail if any of them
				// were still unassigned.
				this.show();
			}
		
		/**
		 * Returning to the menu always collapses any open panel, so only the main buttons remain.
		 */
		@Override
		public final void show()
			{
				super.show();
				_newAccountDialog.hide();
				_loginDialog.hide();
				_serverDialog.hide();

				// A failed package lookup is printed and the version label keeps its previous
				// text.
				try
					{
						final PackageInfo packageInfo = Parent.getPackageManager().getPackageInfo(Parent.getPackageName(), 0);
						Version = "Client v" + packageInfo.versionName;
						((TextView)Layout.findViewById(R.id.version)).setText(Version);
					}
				catch (Exception e)
					{
						e.printStackTrace();
					}
			}
		
		@Override
		public void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector)
			{
				// A null MOTD means the message has not arrived yet, so a placeholder is shown. A
				// permanent halt overrides the normal status text.
				this.setTextView(_motd, Game.Network.MOTD == null ? "Fetching Login Message of the Day...\n\nIf this does not load, check your network connection!" : Game.Network.MOTD);
				this.setTextView(_status, Game.Network.PermHalt ? "WRONG VERSION - CLIENT UPDATE REQUIRED" : Game.Network.Status);
			}
		
		
		
	//LOGIN DIALOG
		class LoginDialog
			{
				/**
				 * Pool of reusable rows. It grows to the account count but never shrinks, and
				 * extra rows are hidden instead of removed.
				 */
				private final ArrayList<AccountView> _accountViews = new ArrayList<AccountView>();
				private final View _loginLayout;
				private final EditText _name, _password;
				private final Button _submitButton;
				private final TextView _saveButton, _loginServer;
				private final LinearLayout _accountList;
				
				public LoginDialog()
					{
						_loginLayout = Layout.findViewById(R.id.logindialog);
						_name = (EditText)_loginLayout.findViewById(R.id.loginname);
						_password = (EditText)_loginLayout.findViewById(R.id.loginpassword);
						_submitButton = (Button)_loginLayout.findViewById(R.id.button_submit);
						_saveButton = (TextView)_loginLayout.findViewById(R.id.button_save);
						_loginServer = (TextView)_loginLayout.findViewById(R.id.login_server);
						_accountList = (LinearLayout)Layout.findViewById(R.id.accountlist);
						
						// Each tap flips SaveLogin, repaints the frame to match, and plays the on
						// or off sound. Errors are printed and swallowed.
						_saveButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
									{
										try
											{
												MainMenuDialog.SaveLogin = !MainMenuDialog.SaveLogin;
												MainMenuDialog.this.setViewBackground(_saveButton, MainMenuDialog.SaveLogin ? R.drawable.frame_green : R.drawable.frame_black);
												
												if (MainMenuDialog.SaveLogin)
													Sound.on();
												else
													Sound.off();
											}
										catch (Exception e)
											{
												e.printStackTrace();
											}
									}
							});
						
						// Cancel hides only this panel and leaves the main menu visible.
						_loginLayout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
									{
										Sound.beep();
										hide();
									}
							});
						
						// Checks run in order: connection, then account name, then password. The
						// first failure turns its field red and sets the status. Success sends the
						// request and returns early; every other path, including a caught
						// exception, ends at the alert below.
						_submitButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
									{
										try
											{	
												_name.setTextColor(Color.WHITE);
												_password.setTextColor(Color.WHITE);
												
												// A missing IV counts as no connection, because the
												// request needs it.
												if (Game.Network.IV == null || !Game.Network.isConnected())
													Game.Network.Status = "No Network Connection";
												else
													{
														// Input is stripped before validation, so the stored
														// name and password may differ from what was typed.
														MainMenuDialog.LastAccount = Settings.stripAlphaNumericWithoutSpaces(_name.getText().toString());
														MainMenuDialog.LastPassword = Settings.stripStandard(_password.getText().toString());
														
														if (!Settings.isNameValid(MainMenuDialog.LastAccount))
															{
																_name.setTextColor(Color.RED);
																Game.Network.Status = "ACCOUNT NAME INVALID";
															}
														else if (!Settings.isPasswordValid(MainMenuDialog.LastPassword))
															{
																_password.setTextColor(Color.RED);
																Game.Network.Status = "PASSWORD INVALID";
															}
														else
															{
																Game.Network.Status = "LOGGING IN...";
																Sound.beep();
																// Unlike the new-account form, this passes false for
																// both flags and sends the chosen server index.
																RequestLogin request = new RequestLogin(MainMenuDialog.LastAccount, MainMenuDialog.LastPassword, Utility.getDeviceId(MainMenuDialog.this.Parent), Utility.getDeviceInfo(), false, false, Game.Network.IV, MainMenuDialog.LastServer);
																Game.Network.send(request);
																LoginDialog.this.hide();
																// Returning here skips the failure alert.
																return;
															}
													}
												
											}
										catch (Exception e)
											{
												e.printStackTrace();
											}
										// Reached by every rejected submit and by any exception.
										Sound.alert();
									}
							});
						
						_loginLayout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
									{
										Sound.beep();
										hide();
									}
							});
					}
				
				/**
				 * Prefills the form from the last used account, else from account 0, else with
				 * empty text.
				 */
				public final void show()
					{
						MainMenuDialog.this.setViewVisibility(_loginLayout, View.VISIBLE);
						_name.setTextColor(Color.WHITE);
						_password.setTextColor(Color.WHITE);
						
						Account lastAccount = AccountManager.getLastAccount();
						if (lastAccount == null)
							lastAccount = AccountManager.get(0);
						_name.setText(lastAccount == null ? "" : lastAccount.Name);
						_password.setText(lastAccount == null ? "" : lastAccount.Password);
						_name.requestFocus();

						// The save frame shows whether SaveLogin is on.
						MainMenuDialog.this.setViewBackground(_saveButton, MainMenuDialog.SaveLogin ? R.drawable.frame_green : R.drawable.frame_black);
						
						// LastServerName is set by the server button just before it opens this
						// panel.
						_loginServer.setText(MainMenuDialog.LastServerName + " - LOG IN");
						
						refreshAccountList();
					}
				
				public final void hide()
					{
						MainMenuDialog.this.setViewVisibility(_loginLayout, View.GONE);
					}
				
				/**
				 * Grows the pool first and then fills it. With 3 rows and 2 accounts, rows 0 and 1
				 * are filled and row 2 is hidden; with 1 row and 3 accounts, 2 rows are added and
				 * all 3 are filled.
				 */
				private final void refreshAccountList()
					{
						while (_accountViews.size() < AccountManager.count())
							{
								AccountView view = new AccountView();
								_accountViews.add(view);
								_accountList.addView(view.Layout, _params);
							}
						
						int index = 0;
						AccountView view;
						Account account;
						for (; index < AccountManager.count(); ++index)
							{
								account = AccountManager.get(index);
								view = _accountViews.get(index);
								// A null entry hides its row instead of filling it.
								if (account == null)
									view.hide();
								else
									view.set(account);
							}
						
						for (; index < _accountViews.size(); ++index)
							_accountViews.get(index).hide();
					}

				/**
				 * One row in the saved-account list. It keeps the account it shows so that a tap
				 * can copy that account into the form.
				 */
				class AccountView
					{
						public final View Layout;
						private Account _lastAccount = null;
						
						private final ImageView _image;
						private final TextView _title, _info, _subtitle;
						
						public AccountView()
							{
								// Inflated without a parent; the layout params are supplied when
								// refreshAccountList adds the row.
								Layout = Parent.Inflater.inflate(R.layout.minorentitylistitem, null);
								Layout.setBackgroundResource(R.drawable.frame_minor_blue_grey);

								_image = (ImageView)Layout.findViewById(R.id.image);
								_title = (TextView)Layout.findViewById(R.id.title);
								// The view with the hull id is reused here as a right-aligned
								// level label.
								_info = (TextView)Layout.findViewById(R.id.hull);
								_subtitle = (TextView)Layout.findViewById(R.id.subtitle);
								_info.setGravity(Gravity.RIGHT);
								
								// A tap only fills the name and password fields and does not
								// submit. A hidden row has a null account, so the tap does
								// nothing.
								Layout.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View view)
											{
												try
													{
														Sound.on();
														
														if (_lastAccount != null)
															{
																_name.setTextColor(Color.WHITE);
																_password.setTextColor(Color.WHITE);
																_name.setText(_lastAccount.Name);
																_password.setText(_lastAccount.Password);
															}
													}
												catch (Exception e)
													{
														e.printStackTrace();
													}
											}
									});
							}
						
						/**
						 * Every stat is read for LastServer, so the same account shows different
						 * data depending on the server chosen.
						 */
						public final void set(Account account)
							{
								if (Layout.getVisibility() != View.VISIBLE)
									Layout.setVisibility(View.VISIBLE);
								
								_lastAccount = account;
								_title.setText(account.Name);
								// Two lines: the corporation, then the ship class name, both for
								// the chosen server.
								_subtitle.setText(account.getCorporation(MainMenuDialog.LastServer)+"\n"+ShipClass.getName(account.getShip(MainMenuDialog.LastServer)));
								_info.setText("Lvl " + StringUtility.roundOneDecimals(account.getLevel(MainMenuDialog.LastServer)));
								MainMenuDialog.this.setImageViewIcon(_image, Media.getShipProfileIconId(account.getShip(MainMenuDialog.LastServer)));
							}
						
						public final void hide()
							{
								// Clearing the account stops a later tap on this row from filling
								// the form with stale data.
								_lastAccount = null;
								if (Layout.getVisibility() != View.GONE)
									Layout.setVisibility(View.GONE);
							}
					}
			}
		
		
		/**
		 * New-account form; it draws through its own ViewManager methods but finds its views in
		 * the menu's layout.
		 */
		class NewAccountDialog extends ViewManager
			{
				private final View _newAccountLayout;
				private final EditText _name, _password1, _password2;
				private final Button _submitButton;
				private final TextView _hardcoreButton;
				/**
				 * Reset to false each time the form is shown.
				 */
				private boolean _hardcore;
				
				public NewAccountDialog(GameActivity parent)
					{
						super(parent);
						
						_newAccountLayout = MainMenuDialog.this.Layout.findViewById(R.id.newaccountdialog);
						_name = (EditText)_newAccountLayout.findViewById(R.id.newaccountname);
						_password1 = (EditText)_newAccountLayout.findViewById(R.id.newaccountpassword1);
						_password2 = (EditText)_newAccountLayout.findViewById(R.id.newaccountpassword2);
						_submitButton = (Button)_newAccountLayout.findViewById(R.id.button_submit);
						_hardcoreButton = (TextView)_newAccountLayout.findViewById(R.id.button_hardcore);
						
						_hardcoreButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
									{
										// Flips the flag and updates the button text, the red or
										// black frame, and the sound to match.
										_hardcore = !_hardcore;
										
										setTextView(_hardcoreButton, _hardcore ? "HARDCORE MODE ON" : "HARDCORE MODE OFF");
										setViewBackground(_hardcoreButton, _hardcore ? R.drawable.frame_red : R.drawable.frame_black);
										
										if (_hardcore)
											Sound.on();
										else
											Sound.off();
									}
							});
						
						// Checks run in order: connection, name, length, password rules,
						// confirmation match, and that the name does not appear in the password.
						// Only the first failure is reported. Success sends the request and
						// returns; all other paths reach the alert.
						_submitButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
									{
										try
											{
												_name.setTextColor(Color.WHITE);
												_password1.setTextColor(Color.WHITE);
												_password2.setTextColor(Color.WHITE);
												
												if (Game.Network.IV == null || !Game.Network.isConnected())
													Game.Network.Status = "No Network Connection";
												else
													{
														MainMenuDialog.LastAccount = Settings.stripAlphaNumericWithoutSpaces(_name.getText().toString());
														MainMenuDialog.LastPassword = Settings.stripStandard(_password1.getText().toString());
														// The confirmation is stripped the same way, so both
														// entries are compared after identical stripping.
														String passwordConfirm = Settings.stripStandard(_password2.getText().toString());
														
														if (!Settings.isNameValid(MainMenuDialog.LastAccount))
															{
																_name.setTextColor(Color.RED);
																Game.Network.Status = "ACCOUNT NAME INVALID";
															}
														else if (MainMenuDialog.LastPassword.length() <= 6)
															{
																_password1.setTextColor(Color.RED);
																_password2.setTextColor(Color.RED);
																Game.Network.Status = "PASSWORD MUST BE 7 OR MORE LENGTH";
															}
														else if (!Settings.isPasswordValid(MainMenuDialog.LastPassword))
															{
																_password1.setTextColor(Color.RED);
																_password2.setTextColor(Color.RED);
																Game.Network.Status = "PASSWORD IS INVALID";
															}
														else if (!MainMenuDialog.LastPassword.equals(passwordConfirm))
															{
																_password1.setTextColor(Color.RED);
																_password2.setTextColor(Color.RED);
																Game.Network.Status = "PASSWORDS MUST MATCH";
															}
														else if (MainMenuDialog.LastPassword.toLowerCase().contains(MainMenuDialog.LastAccount.toLowerCase()))
															{
																_password1.setTextColor(Color.RED);
																_password2.setTextColor(Color.RED);
																Game.Network.Status = "PASSWORD MUST NOT CONTAIN NAME";
															}
														else
															{
																Game.Network.Status = "SUBMITTING NEW ACCOUNT...";
																Sound.beep();
																// Creation always targets server 0 and passes true
																// plus the hardcore choice, where login passes
																// false, false.
																RequestLogin request = new RequestLogin(MainMenuDialog.LastAccount, MainMenuDialog.LastPassword, Utility.getDeviceId(NewAccountDialog.this.Parent), Utility.getDeviceInfo(), true, _hardcore, Game.Network.IV, (byte)0);
																Game.Network.send(request);
																NewAccountDialog.this.hide();
																return;
															}
													}
											}
										catch (Exception e)
											{
												e.printStackTrace();
											}
										Sound.alert();
									}
							});
						
						_newAccountLayout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
									{
										Sound.beep();
										hide();
									}
							});
					}
				
				/**
				 * Each showing clears all three fields, resets their colors and turns hardcore
				 * mode off.
				 */
				public final void show()
					{
						this.setViewVisibility(_newAccountLayout, View.VISIBLE);
						
						_name.setTextColor(Color.WHITE);
						_password1.setTextColor(Color.WHITE);
						_password2.setTextColor(Color.WHITE);
						_name.setText("");
						_password1.setText("");
						_password2.setText("");
						_name.requestFocus();
						
						_hardcore = false;
						this.setViewBackground(_hardcoreButton, R.drawable.frame_black);
						this.setTextView(_hardcoreButton, "HARDCORE MODE OFF");
					}
				
				public final void hide()
					{
						this.setViewVisibility(_newAccountLayout, View.GONE);
					}
			}
		
		
		/**
		 * Server picker with four slots whose labels come from Game.Network.ServerInfo; only slots
		 * 0 and 1 lead on to the login form.
		 */
		class ServerDialog
			{
				private final View _serverLayout;
				private final TextView _info0, _info1, _info2, _info3;
				private final TextView _button0, _button1, _button2, _button3;
				
				
				public ServerDialog()
					{
						_serverLayout = Layout.findViewById(R.id.serverdialog);
						_info0 = (TextView)Layout.findViewById(R.id.info_server0);
						_info1 = (TextView)Layout.findViewById(R.id.info_server1);
						_info2 = (TextView)Layout.findViewById(R.id.info_server2);
						_info3 = (TextView)Layout.findViewById(R.id.info_server3);
						_button0 = (TextView)Layout.findViewById(R.id.button_server0);
						_button1 = (TextView)Layout.findViewById(R.id.button_server1);
						_button2 = (TextView)Layout.findViewById(R.id.button_server2);
						_button3 = (TextView)Layout.findViewById(R.id.button_server3);
						
						_button0.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
									{
										try
											{
												// The index and the button label are stored before
												// the login panel is shown, because its title and
												// rows read them.
												MainMenuDialog.LastServer = 0;
												MainMenuDialog.LastServerName = _button0.getText().toString();
												Sound.beep();
												_loginDialog.show();
												ServerDialog.this.hide();
											}
										catch (Exception e)
											{
												e.printStackTrace();
											}
									}
							});
						
						_button1.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
									{
										try
											{
												MainMenuDialog.LastServer = 1;
												MainMenuDialog.LastServerName = _button1.getText().toString();
												Sound.beep();
												_loginDialog.show();
												ServerDialog.this.hide();
											}
										catch (Exception e)
											{
												e.printStackTrace();
											}
									}
							});
						
						// Slots 2 and 3 do not select a server; a tap only sounds an alert and
						// sets a black frame.
						_button2.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
									{
										Sound.alert();
										view.setBackgroundResource(R.drawable.frame_black);
									}
							});
						
						_button3.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View view)
									{
										Sound.alert();
										view.setBackgroundResource(R.drawable.frame_black);
									}
							});
					}
				
				/**
				 * Labels are refreshed from the latest server info each time the picker opens.
				 */
				public final void show()
					{
						setViewVisibility(_serverLayout, View.VISIBLE);
						setServerInfo(_button0, _info0, 0);
						setServerInfo(_button1, _info1, 1);
						setServerInfo(_button2, _info2, 2);
						setServerInfo(_button3, _info3, 3);
					}
				
				/**
				 * Splits the trimmed entry on "%": the first field becomes the button label, and
				 * each later field becomes a line of info. For example, "Alpha%Online%12 players"
				 * gives the button "Alpha" and the info "Online\n12 players\n".
				 */
				private final void setServerInfo(final TextView button, final TextView info, final int index)
					{
						try
							{
								if (Game.Network.ServerInfo.size() > index)
									{
										String[] content = Game.Network.ServerInfo.get(index).trim().split("%");
										button.setText(content[0]);
										
										StringBuilder sb = new StringBuilder(50);
										for (int i = 1; i < content.length; i++)
											{
												sb.append(content[i]);
												sb.append("\n");
											}
										info.setText(sb.toString());
									}
								else
									{
										// With no entry for this slot, the info is cleared but the
										// button keeps its current label.
										info.setText("");
									}
							}
						catch (Exception e)
							{
								// A bad entry is printed and left as it was, so the other slots
								// still refresh.
								e.printStackTrace();
							}
					}
				
				
				public final void hide()
					{
						setViewVisibility(_serverLayout, View.GONE);
					}
			}
	}
