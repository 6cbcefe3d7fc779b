/*
 * Base for Robolectric screen tests: its helpers type into fields, click views and drain the main
 * looper, then follow each started intent to the next screen. They also read back toasts, dialogs
 * and the store. The store posts listener and transaction callbacks to the main looper, so every
 * action that can touch it is followed by idle() before anything is read. A test that uses chave()
 * must call entrarComNovaConta first, since that sets the e-mail the key is built from;
 * cadastrarVeiculo and abastecer start from the home screen it returns.
 */
package com.melmedex.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.Helper.DateCustom;
import com.melmedex.supply.activity.AbastecimentoRecActivity;
import com.melmedex.supply.activity.CadastroUsuarioActivity;
import com.melmedex.supply.activity.CadastroVeiculoActivity;
import com.melmedex.supply.activity.DrawerActivity;
import com.melmedex.supply.activity.LoginActivity;
import com.melmedex.supply.activity.TrocaOleo;
import com.melmedex.supply.model.CadastroVeiculos;

import java.util.Iterator;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Drives the screens as a user does. The store and the accounts live on across tests, so each test signs up its own user. */
@RunWith(RobolectricTestRunner.class)
public abstract class SupplyTest {

    /**
     * Counts sign-ups across all tests in the process, so each new account gets an address no
     * earlier test used; the auth store rejects a repeated e-mail.
     */
    private static int contas;
    /**
     * Set by entrarComNovaConta and encoded by chave().
     */
    protected String email;
    protected LoginActivity login;

    /**
     * Runs everything posted to the main looper, including store listener callbacks and
     * transaction completions; without it, reads find no data yet.
     */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        // setup() drives the screen through create, start and resume, so its own listeners are
        // registered before idle() delivers their first data.
        T activity = Robolectric.buildActivity(tela, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the given one has just started, after checking which it is. */
    protected static <T extends Activity> T proxima(Activity de, Class<T> tela) {
        // getNextStartedActivity consumes the recorded intent, so each started screen can be
        // followed only once. The screen is then built with that intent so its extras reach it.
        Intent intent = shadowOf(de).getNextStartedActivity();
        assertNotNull("nenhuma tela aberta", intent);
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        return abrir(tela, intent);
    }

    protected static void digitar(Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    protected static void clicar(Activity tela, int id) {
        tela.findViewById(id).performClick();
        // Click handlers that write to or read the store see their callbacks only once the looper
        // is drained.
        idle();
    }

    protected static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // Only the latest toast is returned, so callers check it right after the action that
        // should raise it.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void cadastrar(Activity cadastro, String nome, String email, String senha) {
        digitar(cadastro, R.id.text_usuario, nome);
        digitar(cadastro, R.id.text_email, email);
        digitar(cadastro, R.id.text_senha, senha);
        clicar(cadastro, R.id.button_cadastrar);
    }

    /** Signs up a new user through the login screen's link, then signs in: the home screen. */
    protected DrawerActivity entrarComNovaConta(String nome) {
        // The pre-increment makes motorista1 the first address; "segredo1" meets the six-character
        // minimum.
        email = "motorista" + (++contas) + "@supply.com";
        login = abrir(LoginActivity.class, null);
        clicar(login, R.id.text_cadastre_se);
        // Sign-up runs on the screen that the login link opened, while the login screen stays open
        // to sign in afterwards.
        cadastrar(proxima(login, CadastroUsuarioActivity.class), nome, email, "segredo1");
        assertEquals("Sucesso ao cadastrar usuario", toast());
        digitar(login, R.id.text_login_email, email);
        digitar(login, R.id.text_login_senha, "segredo1");
        clicar(login, R.id.button_entrar);
        return proxima(login, DrawerActivity.class);
    }

    /**
     * Registers a vehicle from the home card, confirmed with "Sim": the home screen that the
     * registration opens. View.NO_ID leaves the fuel type as the form has it.
     */
    protected DrawerActivity cadastrarVeiculo(DrawerActivity home, int marca, String nome,
                                              String alcool, String gasolina, int combustivel) {
        clicar(home, R.id.cadastrar_cardId);
        CadastroVeiculoActivity tela = proxima(home, CadastroVeiculoActivity.class);
        ((Spinner) tela.findViewById(R.id.spinner_car)).setSelection(marca);
        idle();
        digitar(tela, R.id.nomeVeiculoId, nome);
        digitar(tela, R.id.textoComAlcoold, alcool);
        digitar(tela, R.id.textoComGasolinaId, gasolina);
        if (combustivel != View.NO_ID) {
            ((RadioGroup) tela.findViewById(R.id.radioGroupID)).check(combustivel);
        }
        clicar(tela, R.id.buttonCadastrarVeiculoId);
        // Nothing may be stored until the confirm dialog's positive button is pressed; a missing
        // node reads back as null.
        assertNull("saved before \"Sim\"", ler("CadastroVeiculo/" + chave()).getValue(CadastroVeiculos.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Veiculo salvo com sucesso! ", toast());
        // After saving, the registration screen starts a new home screen, and that new instance is
        // returned.
        return proxima(tela, DrawerActivity.class);
    }

    /** Records a refuelling from the home card: the screen, after its button is clicked. */
    protected static AbastecimentoRecActivity abastecer(DrawerActivity home, String gasolina, String alcool,
                                                        String pago, String hodometro) {
        clicar(home, R.id.abastecimeto_cardId);
        AbastecimentoRecActivity tela = proxima(home, AbastecimentoRecActivity.class);
        digitar(tela, R.id.editTextPrecoGasolinaId, gasolina);
        digitar(tela, R.id.editTextPrecoAlcoolId, alcool);
        digitar(tela, R.id.editTextValorPagoId, pago);
        digitar(tela, R.id.editTextKmInicialID, hodometro);
        // The screen is returned so callers can read its result fields.
        clicar(tela, R.id.buttonResultadosId);
        return tela;
    }

    /** Records an oil change from the drawer: the screen, after its button is clicked. View.NO_ID leaves Carro/Moto as it is. */
    protected static TrocaOleo trocarOleo(DrawerActivity home, String preco, String hodometro, String local, int veiculo) {
        TrocaOleo tela = menu(home, R.id.nav_troca, TrocaOleo.class);
        digitar(tela, R.id.editPrecoTroca, preco);
        digitar(tela, R.id.editTvalorHodometro, hodometro);
        digitar(tela, R.id.editTObsTrocaOleo, local);
        if (veiculo != View.NO_ID) {
            ((RadioGroup) tela.findViewById(R.id.radioGropTrocaId)).check(veiculo);
        }
        clicar(tela, R.id.btnCadastrarOleo);
        return tela;
    }

    /** Picks a drawer item and opens the screen that it starts. */
    protected static <T extends Activity> T menu(DrawerActivity home, int item, Class<T> tela) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction fires the drawer's item selection as a tap would, and idle()
        // lets the started intent be recorded.
        idle();
        return proxima(home, tela);
    }

    /** The only child of the node at the path. */
    protected static <T> T unico(String caminho, Class<T> tipo) {
        Iterator<DataSnapshot> filhos = ler(caminho).getChildren().iterator();
        // next() throws when the node has no children, and the assert fails when there is more
        // than one.
        T valor = filhos.next().getValue(tipo);
        assertFalse(filhos.hasNext());
        return valor;
    }

    /** The node at the path, as the app's store gives it. */
    protected static DataSnapshot ler(String caminho) {
        // A one-element array lets the listener pass the snapshot out of the anonymous class.
        DataSnapshot[] lido = new DataSnapshot[1];
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(caminho);
        // The first onDataChange is posted rather than called at once, so it arrives only during
        // idle().
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                lido[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        // Removing the listener stops later writes from overwriting lido or posting more
        // callbacks.
        ref.removeEventListener(listener);
        // A missing node still gives a snapshot, whose getValue returns null.
        return lido[0];
    }

    protected String chave() {
        // Needs the email set by entrarComNovaConta.
        return Base64Custom.codificarBase64(email);
    }

    protected static String mesAtual() {
        // The same month key the screens use, as checked in RegrasTest, e.g. "032026" for March
        // 2026.
        return DateCustom.mesAnoDataEscolhida(DateCustom.dataAtual());
    }
}
