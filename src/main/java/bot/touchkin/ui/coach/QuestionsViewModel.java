/*
 * Holds the list of questions fetched from the coach service for one id and steps through it.
 * getQuestions2 starts the fetch and returns the LiveData, which only a non-empty 200 reply fills;
 * failures and empty replies leave the value unchanged. Next and previous find the current
 * question with equals and move one place. postAnswer sends an answer and passes the reply body,
 * or null, to the callback.
 */
package bot.touchkin.ui.coach;

import app.api.ApiClient;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import bot.touchkin.model.QuesAnsModel;
import bot.touchkin.utils.ObjectCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionsViewModel extends ViewModel {

    /**
     * Declared as MutableLiveData but created as a MediatorLiveData; every method here reads this
     * one holder.
     */
    MutableLiveData answers = new MediatorLiveData();

    private void fetchQuestions(String id) {
        ApiClient.getInstance().getCoachService().getQuestions(id).enqueue(
                new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() != 200 || response.body() == null) return;
                        if (((List) response.body()).size()==0) return;
                        answers.setValue((List) response.body());
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {

                    }
                }
        );
    }

    public MutableLiveData getQuestions2(String id) {
        fetchQuestions(id);
        // The same holder is returned on every call, and each call sends a new request.
        return answers;
    }

    QuesAnsModel getNextQuestion(QuesAnsModel currentQuestion) {

        // When the current question is not in the list, indexOf returns -1 and the first question
        // is returned. In a list of 3, the question at index 2 is last, so the result is null.
        int index =(answers.getValue() != null)?
                ((List) answers.getValue()).indexOf(currentQuestion):
                0;

        if (answers.getValue() == null) return null;

        return (((List) answers.getValue()).size() == index + 1)?null:(QuesAnsModel) ((List) answers.getValue()).get(index + 1);
    }

    QuesAnsModel getPreviousQuestion(QuesAnsModel currentQuestion) {

        int index =(answers.getValue() != null)?
                ((List) answers.getValue()).indexOf(currentQuestion):
                0;

        // Returns null for the first question, for a question not in the list, and before anything
        // has loaded.
        return (index <= 0)?null:(QuesAnsModel) ((List) answers.getValue()).get(index - 1);
    }

    public Integer getAnswerCount() {
        // Returns 0 until a reply has filled the list.
        return (answers.getValue() != null)?((List) answers.getValue()).size():0;
    }

    public void postAnswer(QuesAnsModel answer, ObjectCallback callback) {
        ApiClient.getInstance().getCoachService().postAnswers(answer).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Retrofit gives a null body for non-2xx replies. A network failure also calls
                // back with null.
                callback.onObjectResult(response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                callback.onObjectResult(null);
            }
        });
    }
}
