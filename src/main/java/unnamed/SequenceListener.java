package unnamed;

/** Told of the changes of a sequence being edited; C: its position changed (the event holds the point). */
public interface SequenceListener extends java.util.EventListener {

    void onChangeA(ChangeData event);

    void onChangeB(ChangeData event);

    void onChangeC(ChangeData event);

    void onChangeD(ChangeData event);

    void onChangeE(ChangeData event);

    void onChangeF(ChangeData event);
}
