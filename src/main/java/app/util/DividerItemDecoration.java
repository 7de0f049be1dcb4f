/*
 * Reserves a gap before each item of a RecyclerView that uses a LinearLayoutManager and paints the
 * theme's list divider drawable into that gap, either across the list (vertical) or down it
 * (horizontal). The constructor reads the drawable from the listDivider theme attribute and checks
 * the orientation. During layout, getItemOffsets sets each item's inset. After the children are
 * drawn, onDrawOver paints the drawable into those insets for every attached child. The first
 * adapter item gets no divider unless showFirstDivider is set, and showLastDivider adds one after
 * the last item; with no theme drawable, no space is reserved and nothing is drawn.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * These values equal LinearLayoutManager's HORIZONTAL (0) and VERTICAL (1), so
     * resolveOrientation can store the layout manager's orientation directly; UNSPECIFIED means
     * "take it from the layout manager".
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private static final int UNSPECIFIED = -1;

    /**
     * One attribute, so the drawable is read at index 0 in the constructor.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Null when the theme defines no list divider; getItemOffsets and onDrawOver both check this
     * first.
     */
    private final Drawable divider;

    private int orientation;

    /**
     * Both start false.
     */
    private boolean showFirstDivider;
    private boolean showLastDivider;

    /**
     * Creates a divider that uses the theme's list divider drawable.
     *
     * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
     */
    public DividerItemDecoration(Context context, int orientation) {
        // The attribute is resolved against the context's theme; recycle must come after
        // getDrawable, because the array is returned to a pool.
        TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        array.recycle();
        setOrientation(orientation);
    }

    /**
     * Returns the specified orientation or, if none was specified, takes and keeps the
     * orientation of the layout manager.
     *
     * @param parent Unchanged recyclerview
     * @return Applied orientation
     */
    private int resolveOrientation(@NonNull RecyclerView parent) {
        // The result is written back into the field, so the layout manager is checked only once. A
        // GridLayoutManager also passes, since it extends LinearLayoutManager.
        if (orientation == UNSPECIFIED) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            } else
                throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
        }

        return orientation;
    }

    private void setOrientation(int orientation) {
        // UNSPECIFIED is rejected here too.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The base call zeroes outRect, so only the sides set below become non-zero.
        super.getItemOffsets(outRect, view, parent, state);

        if (divider == null) return;

        // NO_POSITION is returned for a view with no current adapter position, for example one
        // being removed; it gets no inset.
        int position = parent.getChildAdapterPosition(view);

        if (position == RecyclerView.NO_POSITION || (position == 0 && !showFirstDivider)) {
            return;
        }

        if (orientation == UNSPECIFIED) resolveOrientation(parent);
        if (orientation == VERTICAL) {
            // A divider 2 px tall gives every item except the first a 2 px top inset; the last
            // item also gets 2 px below it when showLastDivider is set.
            outRect.top = divider.getIntrinsicHeight();
            if (showLastDivider && position == state.getItemCount() - 1) {
                outRect.bottom = outRect.top;
            }
        } else {
            outRect.left = divider.getIntrinsicWidth();
            if (showLastDivider && position == state.getItemCount() - 1) {
                outRect.right = outRect.left;
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Without a drawable, this defers to the base implementation.
        if (divider == null) {
            super.onDrawOver(canvas, parent, state);
            return;
        }

        // A local copy, so the field changes only through resolveOrientation.
        int orientation = this.orientation;
        if (orientation == UNSPECIFIED) orientation = resolveOrientation(parent);

        // Vertical dividers span the parent's padded width, and only top and bottom vary per
        // child; horizontal dividers span its padded height, and only left and right vary.
        // dividerWidth is the thickness when vertical, and dividerLength the thickness when
        // horizontal.
        int dividerWidth, dividerLength, dividerLeft, dividerTop, dividerRight, dividerBottom;

        int childCount = parent.getChildCount();
        if (orientation == VERTICAL) {
            dividerWidth = divider.getIntrinsicHeight();
            dividerLength = 0;
            dividerLeft = parent.getPaddingLeft();
            dividerRight = parent.getWidth() - parent.getPaddingRight();
            dividerBottom = 0;
            dividerTop = 0;
        } else {
            dividerWidth = 0;
            dividerLength = divider.getIntrinsicWidth();
            dividerLeft = 0;
            dividerRight = 0;
            dividerBottom = parent.getHeight() - parent.getPaddingBottom();
            dividerTop = parent.getPaddingTop();
        }

        // Only attached children are drawn, not every adapter item.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Only the first item of the adapter, not the first child on screen, goes without.
            if (!showFirstDivider && parent.getChildAdapterPosition(child) == 0) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (orientation == VERTICAL) {
                // The divider fills the top inset from getItemOffsets, just above the child's top
                // margin: child top 100, margin 4 and height 2 give bounds 94 to 96.
                dividerTop = child.getTop() - params.topMargin - dividerWidth;
                dividerBottom = dividerTop + dividerWidth;
            } else { // Horizontal
                dividerLeft = child.getLeft() - params.leftMargin;
                dividerRight = dividerLeft + dividerLength;
            }
            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            divider.draw(canvas);
        }

        // Draw last divider
        if (showLastDivider && childCount > 0) {
            View child = parent.getChildAt(childCount - 1);

            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                if (orientation == VERTICAL) {
                    dividerTop = child.getBottom() + params.bottomMargin;
                    dividerBottom = dividerTop + dividerWidth;
                } else { // Horizontal
                    dividerLeft = child.getRight() + params.rightMargin;
                    dividerRight = dividerLeft + dividerLength;
                }
                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                divider.draw(canvas);
            }
        }
    }
}
