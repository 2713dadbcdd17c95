/*
 * Fills a spinner from a list of server JSON objects, giving both the closed row and the drop-down
 * rows the text of one string field of each object.
 */
package app.vpn.amtunnellite.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import lib.text.codec.StringDecoder;

import org.json.JSONObject;

/** Spinner rows that show each server's name. */
public class ServerAdapter extends ArrayAdapter<JSONObject> {

    /** @param spinnerId the id of the spinner the rows are for */
    public ServerAdapter(Context context, int spinnerId, List<JSONObject> servers) {
        // The platform's simple spinner layouts are single TextViews, which named relies on when
        // it casts the row.
        super(context, android.R.layout.simple_spinner_item, servers);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed row and the drop-down rows both go through named, so they always show the
        // same text.
        return named(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return named(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * optString returns an empty string when an object lacks the key, so such a server shows a
     * blank row instead of throwing.
     */
    private View named(View row, int position) {
        ((TextView) row).setText(getItem(position).optString(StringDecoder.decode(-206112915912984L)));
        return row;
    }
}
