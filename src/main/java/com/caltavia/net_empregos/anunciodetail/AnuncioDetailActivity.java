/*
 * Shows the detail screen for one anuncio, driven by an AnuncioDetailPresenter. The activity
 * passes the intent, lifecycle events, broadcasts and user actions to the presenter. The presenter
 * answers through AnuncioDetailScreen methods that swap the AnuncioDetailFragment in the main
 * container, set the title, update contacts, or open the contacts or login web views. Both intent
 * factories write the keys "titulo", "url", "eFavorito" and "iniciadaPorUrlCatcher"; the
 * ResultadosProcura variant also parcels the whole result. The presenter is created and attached
 * in onCreate and detached in onDestroy, and is refreshed on each onPostResume and after a new
 * intent that carries extras.
 */
package com.caltavia.net_empregos.anunciodetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.util.ErrorLogger;
import com.caltavia.net_empregos.util.ListUtils;
import com.caltavia.net_empregos_common.model.AnuncioContacts;
import com.caltavia.net_empregos_common.model.ResultadosProcura;

import text.Lists;
import anunciodetalhe.AnuncioDetailCallbacks;
import anunciodetalhe.AnuncioDetailFragment;
import anunciodetalhe.AnuncioDetailPresenter;
import anunciodetalhe.AnuncioDetailPresenterImpl;
import anunciodetalhe.AnuncioDetailScreen;

import base.BaseActivity;
import listeners.BroadcastListener;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

import webviews.ContactsWebviewFragment;
import webviews.LoginWebviewFragment;

public class AnuncioDetailActivity extends BaseActivity implements AnuncioDetailScreen,
    AnuncioDetailCallbacks,
    BroadcastListener {

  private AnuncioDetailPresenter presenter;
  /**
   * Set only through setCurrentState and written to the saved bundle under "currentState"; this
   * class never reads it back.
   */
  private int currentState;
  private CollapsingToolbarLayout collapsingToolbar;
  private AppBarLayout appBar;
  /**
   * Holds the last fragment shown; each of the three show methods replaces it with a new instance.
   */
  private AnuncioDetailFragment detailFragment;

  private static final String[] intentActions = new String[] { "intentActionSendAnuncio",
      "intentActionSendAnuncioContact", "intentActionAnuncioReply" };

  public AnuncioDetailActivity() {
    this.broadcastActions = intentActions;
  }

  private void attachPresenter() {
    presenter = new AnuncioDetailPresenterImpl();
    presenter.attachView(this);
  }

  /**
   * Builds the intent from a bare title and link, with no ResultadosProcura attached, and adds the
   * given flags.
   */
  public static Intent createIntent(Context context, int flags, String title, String link,
      boolean eFavorito, boolean iniciadaPorUrlCatcher) {
    Intent intent = new Intent(context, AnuncioDetailActivity.class);
    intent.addFlags(flags);
    Bundle args = new Bundle();
    args.putString("titulo", title);
    args.putString("url", link);
    args.putBoolean("eFavorito", eFavorito);
    args.putBoolean("iniciadaPorUrlCatcher", iniciadaPorUrlCatcher);
    intent.putExtras(args);
    return intent;
  }

  public static Intent createIntentForProcura(Context context, ResultadosProcura dadosAnuncio) {
    // Delegates with both flags false.
    return createIntentForProcuraWithFlags(context, dadosAnuncio, false, false);
  }

  public static Intent createIntentForProcuraWithFlags(Context context,
      ResultadosProcura dadosAnuncio, boolean eFavorito, boolean iniciadaPorUrlCatcher) {
    Intent intent = new Intent(context, AnuncioDetailActivity.class);
    Bundle args = new Bundle();
    args.putString("titulo", dadosAnuncio.getTitulo());
    args.putString("url", dadosAnuncio.getLink());
    args.putBoolean("eFavorito", eFavorito);
    args.putBoolean("iniciadaPorUrlCatcher", iniciadaPorUrlCatcher);
    args.putParcelable("dadosAnuncio", dadosAnuncio);
    intent.putExtras(args);
    return intent;
  }

  private void showFragment(Fragment fragment) {
    showFragmentWithTag(fragment, "AnuncioDetailFragment");
  }

  private void showFragmentWithTag(Fragment fragment, String tag) {
    // On a finishing activity nothing is committed; the case goes to both the debug log and a
    // ListUtils event.
    if (!isActivityFinishing()) {
      this.commitTransaction(
          createFragmentTransaction(R.id.container, fragment, tag));
    } else {
      ErrorLogger.debug("AnuncioDetailAV", "activity is finishing!");
      ListUtils.logEvent("anuncio_detail", "activity is finishing");
    }
  }

  @Override
  public void reload() {
    // Resets the presenter to state 1 before refreshing, the same reset used for a new intent.
    presenter.setCurrentState(1);
    presenter.refresh();
  }

  @Override
  public void onBackPressed() {
    presenter.onBackPressed();
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_anuncio_detail);
    setupToolbar();
    collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
    appBar = (AppBarLayout) findViewById(R.id.appbar);
    attachPresenter();
    // The intent, with a saved bundle that is null on first creation, is handled before onStart.
    presenter.handleIntent(getIntent(), savedInstanceState);
    presenter.onStart();
  }

  @Override
  protected void onDestroy() {
    presenter.detachView();
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without inflating anything, so the screen has no options items beyond the home
    // button.
    return true;
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    // Only an intent with extras is processed. The activity's intent is then swapped for an empty
    // one while the original goes to the presenter. An intent without extras is ignored and stays
    // as getIntent().
    if (getIntent().getExtras() != null) {
      setIntent(new Intent());
      presenter.handleIntent(intent, null);
      presenter.setCurrentState(1);
      presenter.refresh();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case android.R.id.home:
        // The home press is consumed here and returns true; every other item goes to the super
        // call.
        presenter.navigateUp(this);
        break;
      default:
        return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override protected void onPostResume() {
    super.onPostResume();
    // Runs on every resume, including the first, right after onCreate has already called onStart.
    presenter.refresh();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    // Written before super.onSaveInstanceState, like the rest of the instance state.
    outState.putInt("currentState", currentState);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onBroadcastMessageReceived(String action, Intent data) {
    ErrorLogger.debug("AnuncioDetailAV",
        "onBroadcastMessageReceived() called with: action = [" + action + "], intent = [" + data
            + "]");
    presenter.onBroadcastMessageReceived(action, data);
  }

  @Override
  public void onOpenInBrowserClicked() {
    presenter.openInBrowser(this);
  }

  @Override
  public void showRetrievedState(int currentState) {
    ErrorLogger.debug("AnuncioDetailAV",
        "showRetrievedState() called with: currentState = [" + currentState + "]");
    // Only the retrieved-state path passes the presenter's anuncio to the fragment; showState and
    // onStateChanged build it from the state number alone.
    detailFragment =
        AnuncioDetailFragment.newInstance(currentState, presenter.getAnuncio());
    showFragment(detailFragment);
  }

  @Override
  public void setCurrentState(int state) {
    currentState = state;
  }

  @Override
  public void showState(int currentState) {
    detailFragment =
        AnuncioDetailFragment.newInstanceForState(currentState);
    showFragment(detailFragment);
  }

  @Override
  public void onStateChanged(int currentState) {
    detailFragment =
        AnuncioDetailFragment.newInstanceForState(currentState);
    showFragment(detailFragment);
  }

  @Override
  public void openContactsWebview(String url, String titulo) {
    ErrorLogger.debug("AnuncioDetailAV",
        "openContactsWebview() called with: ref = [" + url + "], empresa = [" + titulo
            + "]");
    ContactsWebviewFragment fragment =
        ContactsWebviewFragment.newInstance(url, titulo);
    // The contacts web view goes into the separate hidden container under its own tag, leaving the
    // detail fragment in the main container.
    addFragmentToContainer(fragment, "GetJobContactWebiewFragment", R.id.hidden_container, false);
  }

  @Override
  public void openLoginWebview(String url, String titulo) {
    ErrorLogger.debug("AnuncioDetailAV",
        "openLoginWebview() called with: ref = [" + url + "], empresa = [" + titulo
            + "]");
    LoginWebviewFragment fragment =
        LoginWebviewFragment.newInstance(url, titulo);
    // The app bar is collapsed before the login fragment is added.
    appBar.setExpanded(false);
    addFragment(fragment, "LoginWebviewFragment", true);
  }

  @Override
  public void showTitle(String title) {
    title = Lists.formatTitle(title);
    if (!isActivityFinishing()) {
      collapsingToolbar.setTitle(title);
    }
  }

  @Override
  public void onContactsReceived(AnuncioContacts contacts) {
    presenter.handleContacts(contacts);
  }

  @Override
  public void updateContactInfo(ResultadosProcura anuncioContactsToReturn) {
    // The argument must be non-null, since its contact list is read for the log.
    ErrorLogger.debug("AnuncioDetailAV",
        "updateContactInfo() called with: dadosAnuncio = [" + anuncioContactsToReturn.getContactsList()
            + "]");
    final AnuncioDetailFragment fragment =
        (AnuncioDetailFragment) findFragment("AnuncioDetailFragment");
    // If no detail fragment is available under the tag, the contact update is dropped.
    if (isFragmentAvailable(fragment)) {
      fragment.updateContactInfo(anuncioContactsToReturn);
    }
  }

  @Override
  public void onReplyClicked() {
    presenter.replyToAnuncio(this);
  }

  @Override
  public void handleLink(int i, String url, String url1) {
    // All three values pass straight to the presenter together with this activity.
    presenter.handleLink(this, i, url, url1);
  }
}
