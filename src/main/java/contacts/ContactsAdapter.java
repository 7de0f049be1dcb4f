/*
 * Lists AnuncioContacts rows in a RecyclerView; each row shows a text derived from the contact's
 * status value, an icon for its type, and a progress bar for email contacts still being fetched.
 * Taps go from the row's itemView to ContactViewHolder.onClick, which calls the adapter's onAction
 * with the position and no bundle. The adapter then looks up the contact at that position and
 * hands it to the ContactSelectedListener, if one is set.
 */
package contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltavia.net_empregos.AppCore;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.AnuncioContacts;
import app.util2.ListUtils;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> implements ActionListener {
    private ContactSelectedListener listener;
    /**
     * May be null for getItemCount, which then reports 0, but onAction indexes it directly, so it
     * must be set whenever a row can be tapped.
     */
    private List<AnuncioContacts> contacts;

    public ContactsAdapter(List<AnuncioContacts> contacts, ContactSelectedListener listener) {
        this.listener = listener;
        this.contacts = contacts;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        holder.bind(contacts.get(position));
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contacto, parent, false);
        return new ContactViewHolder(view, this);
    }

    public void setListener(ContactSelectedListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setContacts(List<AnuncioContacts> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public void onAction(int position, Bundle data) {
        // Works only from the position, since the holder passes null data; the contact is read
        // from whatever list is current at tap time.
        AnuncioContacts contact = this.contacts.get(position);
        if (listener != null) {
            listener.onContactSelected(contact);
        }
    }

    @Override
    public int getItemCount() {
        return (contacts != null) ? contacts.size() : 0;
    }


    /*
     * Row ViewHolder
     */
    protected static class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView contactText;
        private final ImageView typeIcon;
        private final ProgressBar progressBar;
        private final ActionListener listener;

        ContactViewHolder(View view, ActionListener listener) {
            super(view);
            this.listener = listener;
            contactText = view.findViewById(R.id.tvContact);
            typeIcon = view.findViewById(R.id.ivType);
            progressBar = view.findViewById(R.id.progress_contact);

            this.itemView.setOnClickListener(this);
        }

        // Maps a contact status code to its display text; any other value is shown as is
        private CharSequence getStatusText(String status) {

            // Starts as the raw value, so any string not matched below is shown unchanged.
            CharSequence ret = status;
            Context context = AppCore.getAppContext();
            if (ListUtils.isEmpty(status)) {
                ret = context.getText(R.string.dados_acesso_validos_generic_error);
            } else {
                // Matching here is case-sensitive. bind's retrieving check ignores case, so
                // "Retrieving" on an email row shows the progress bar while its text stays the raw
                // string.
                switch (status) {
                    case "needCaptchaSolver":
                        ret = context.getText(R.string.anuncio_solving_captcha);
                        break;
                    case "not_available_on_api":
                    case "retrieving":
                        ret = context.getText(R.string.login_wv_retrieving_contact);
                        break;
                    case "genericError":
                        ret = context.getText(R.string.dados_acesso_validos_generic_error);
                        break;
                    case "noAuthCredentials":
                        ret = context.getText(R.string.complete_dados_acesso);
                        break;
                    case "invalidAuthCredentials":
                        ret = context.getText(R.string.dados_acesso_invalidos);
                        break;
                    case "login_required":
                        ret = context.getText(R.string.login_wv_auth_Required);
                        break;
                    case "contactNotAvailable":
                        ret = context.getText(R.string.anuncio_sem_contacto);
                        break;
                }
            }
            return ret;
        }

        void bind(AnuncioContacts contact) {
            String status = contact.getContact();
            // "not_available_on_api" counts as retrieving, the same way it shares the retrieving
            // text in getStatusText.
            boolean retrieving = "retrieving".equalsIgnoreCase(status) ||
                    "not_available_on_api".equalsIgnoreCase(status);
            contactText.setText(getStatusText(status));

            // A type that matches none of the three constants leaves the icon and progress bar as
            // the recycled view last had them.
            switch (contact.getType()) {
                case AnuncioContacts.TYPE_EMAIL:
                    typeIcon.setImageResource(R.drawable.ic_contact_email);
                    // Only email rows can show the progress bar; phone and web rows always hide
                    // it.
                    progressBar.setVisibility(retrieving ? View.VISIBLE : View.GONE);
                    break;
                case AnuncioContacts.TYPE_PHONE:
                    typeIcon.setImageResource(R.drawable.ic_contact_phone);
                    progressBar.setVisibility(View.GONE);
                    break;
                case AnuncioContacts.TYPE_WEB:
                    typeIcon.setImageResource(R.drawable.ic_contact_web);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the row is being removed or is not yet laid out; such
            // taps are ignored.
            int pos = this.getAdapterPosition();

            if (pos != RecyclerView.NO_POSITION && listener != null) {
                // No bundle is sent, because ContactsAdapter.onAction picks the contact by
                // position alone.
                listener.onAction(pos, null);
            }
        }
    }

    /*
     * Callback Interface
     */
    public interface ContactSelectedListener {
        /**
         * Receives the contact at the tapped position.
         */
        void onContactSelected(AnuncioContacts contact);
    }
}
