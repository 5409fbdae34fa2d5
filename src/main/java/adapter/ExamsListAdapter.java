/*
 * Lists ExamsModel questions, each row showing the question text and three answer choices as radio
 * buttons. Every getView call inflates a fresh row_list_exams view and fills it from the model at
 * i; the list is kept by reference, so getCount follows its current size.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import in.pelvino.varkari.R;

import java.util.ArrayList;

import model.ExamsModel;

public class ExamsListAdapter extends BaseAdapter {

    Context context;
    ArrayList<ExamsModel> examsModels;

    public ExamsListAdapter(Context context, ArrayList<ExamsModel> examsModels) {
        this.context = context;
        this.examsModels = examsModels;
    }

    @Override
    public int getCount() {
        return examsModels.size();
    }

    @Override
    public Object getItem(int i) {
        return examsModels;
    }

    @Override
    public long getItemId(int i) {
        // Equal questions share the id of their first occurrence, since indexOf returns the lowest
        // matching index.
        return examsModels.indexOf(examsModels.get(i));
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // attachToRoot is false because the list attaches the returned row itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflateView = inflater.inflate(R.layout.row_list_exams,viewGroup,false);

        TextView question = inflateView.findViewById(R.id.question);
        TextView save = inflateView.findViewById(R.id.save);
        RadioGroup radioGroup = inflateView.findViewById(R.id.answer_radiogroup);
        RadioButton firstAns = inflateView.findViewById(R.id.firstAns);
        RadioButton secondAns = inflateView.findViewById(R.id.secondAns);
        RadioButton thirdAns = inflateView.findViewById(R.id.thirdAns);

        question.setText(examsModels.get(i).getQuestion());
        // Options map in order: getOpt1 to the first button, getOpt2 to the second and getOpt3 to
        // the third.
        firstAns.setText(examsModels.get(i).getOpt1());
        secondAns.setText(examsModels.get(i).getOpt2());
        thirdAns.setText(examsModels.get(i).getOpt3());

        return inflateView;
    }
}
