/*
 * Robolectric tests that drive the app through its screens as a user would. Each test then checks
 * toasts, dialogs, started intents and the database records the screens wrote. The tests lean on
 * helpers such as abrir, clicar, digitar, proxima, menu, ler, unico and chave, which open screens,
 * press and fill views, and read records. The two private helpers below extract a dialog's message
 * and flatten a view's texts.
 */
package com.melmedex.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melmedex.supply.activity.*;
import com.melmedex.supply.model.Abastecimento;
import com.melmedex.supply.model.AnuncioFacebook;
import com.melmedex.supply.model.CadastroVeiculos;
import com.melmedex.supply.model.Despesa;
import com.melmedex.supply.model.Movimentacao;
import com.melmedex.supply.model.Usuario;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** One test a job of ../shared/JOBS.md, each started from the screen a user starts it from. */
public class JobsTest extends SupplyTest {

    /**
     * Four days in milliseconds: 4 × 24 × 60 × 60 × 1000 = 345,600,000, used to backdate the last
     * rating prompt.
     */
    private static final long QUATRO_DIAS = 4L * 24 * 60 * 60 * 1000;

    @Test
    public void job1_signUpStoresTheUser() {
        LoginActivity login = abrir(LoginActivity.class, null);
        clicar(login, R.id.text_cadastre_se);
        CadastroUsuarioActivity cadastro = proxima(login, CadastroUsuarioActivity.class);
        // An empty e-mail must be caught before any account is created.
        cadastrar(cadastro, "Bia", "", "segredo1");
        assertEquals(" Preencha o e-mail", toast());

        cadastrar(cadastro, "Bia", "bia@supply.com", "segredo1");
        assertEquals("Sucesso ao cadastrar usuario", toast());
        assertTrue(cadastro.isFinishing());
        Map<?, ?> usuario = ler("Usuarios/" + "YmlhQHN1cHBseS5jb20=").getValue(Map.class);
        assertEquals("Bia", usuario.get("nome"));
        assertEquals("bia@supply.com", usuario.get("email"));
        // Name and e-mail reach the stored record, but the password must not.
        assertFalse(usuario.containsKey("senha"));
    }

    @Test
    public void job2_logInAndOut() {
        DrawerActivity home = entrarComNovaConta("Caio");
        assertTrue(login.isFinishing());
        // Sair opens the login in place of every open screen, so back can't restart one signed out.
        Activity[] telas = {menu(home, R.id.nav_abas, AbastecimentoRecActivity.class), menu(home, R.id.nav_tools, EditarVeiculos.class),
                menu(home, R.id.nav_calcViagen, CalcularViagemActivity.class), home};
        // Home is last in the array, so saida ends as the intent the home screen started, and that
        // intent is reused to reopen the login.
        Intent saida = null;
        for (Activity tela : telas) {
            shadowOf(tela).clickMenuItem(R.id.action_sair);
            saida = shadowOf(tela).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), saida.getComponent().getClassName());
            // Masking with the flag checks that it is set, whatever other flags the intent
            // carries.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, saida.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Signing out must also clear the Firebase Auth user, not only close the screens.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The login is rebuilt from the very intent that Sair sent.
        LoginActivity denovo = abrir(LoginActivity.class, saida);

        digitar(denovo, R.id.text_login_email, email);
        clicar(denovo, R.id.button_entrar);
        // With an e-mail but no password, the check stops at the password field.
        assertEquals(" Preencha a senha", toast());
        digitar(denovo, R.id.text_login_senha, "errada1");
        clicar(denovo, R.id.button_entrar);
        assertEquals("E-mail ou senha inválidos", toast());
        // A wrong password opens no screen and leaves no one signed in.
        assertNull(shadowOf(denovo).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void job3_homeScreen() {
        DrawerActivity home = entrarComNovaConta("Duda");
        View cabecalho = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header greets the user with the name given at sign-up, preceded by a space.
        assertEquals(" Duda", ((TextView) cabecalho.findViewById(R.id.txtUsuarioDrawer)).getText().toString());

        clicar(home, R.id.abastecimeto_cardId);
        // Without a vehicle, the refuelling card shows an explaining dialog instead of opening a
        // screen.
        assertEquals("Você Precisa cadastrar um veiculo primeiro!", mensagem(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(home).getNextStartedActivity());
        clicar(home, R.id.localizarPosto_cardId);
        assertEquals("Em breve na versão Plus na PlayStore por apenas R$1,99", mensagem(ShadowDialog.getLatestDialog()));
        clicar(home, R.id.custo_cardId);
        // The costs card opens its list even before any vehicle exists.
        proxima(home, ListaCustosActivity.class);
        // A later change of connection doesn't open the screen again.
        DatabaseReference conexao = FirebaseDatabase.getInstance().getReference(".info/connected");
        conexao.setValue(false);
        conexao.setValue(true);
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Once a vehicle is saved, the header image follows the chosen brand.
        home = cadastrarVeiculo(home, 21, "Gol", "8", "12", R.id.radioGasolinaId);
        ImageView imagem = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.imgDrawer);
        assertEquals(R.drawable.volkswagen, shadowOf(imagem.getDrawable()).getCreatedFromResId());

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_compartilhar, 0);
        // Sharing goes through a chooser, and the send intent wrapped inside it carries the text
        // checked here.
        Intent escolha = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.melmedex.supply",
                envio.getStringExtra(Intent.EXTRA_TEXT));
        // Each remaining menu entry opens its own screen.
        menu(home, R.id.nav_graficos, Graficos.class);
        menu(home, R.id.nav_send, Sobre.class);
        menu(home, R.id.nav_calcViagen, CalcularViagemActivity.class);
    }

    @Test
    public void job4_registerOneVehicle() {
        DrawerActivity home = entrarComNovaConta("Edu");
        clicar(home, R.id.cadastrar_cardId);
        CadastroVeiculoActivity tela = proxima(home, CadastroVeiculoActivity.class);
        digitar(tela, R.id.textoComAlcoold, "8");
        // Filling alcohol alone is not enough; the gasoline field is asked for next.
        clicar(tela, R.id.buttonCadastrarVeiculoId);
        assertEquals("Voce precisa digitar o valor da Gasolina ", toast());
        digitar(tela, R.id.textoComGasolinaId, ".");
        // A lone '.' fills the gasoline field but still fails the check, and no confirmation
        // dialog is shown.
        clicar(tela, R.id.buttonCadastrarVeiculoId);
        assertEquals("Voce precisa digitar um valor para o consumo do seu veiculo ", toast());
        assertNull("confirmation asked for a form that failed its check", ShadowDialog.getLatestDialog());
        // A form that fails its check writes nothing under CadastroVeiculo.
        assertNull(ler("CadastroVeiculo/" + chave()).getValue(CadastroVeiculos.class));

        home = cadastrarVeiculo(home, 2, "Onix", "8.5", "12", R.id.radioFlexId);
        CadastroVeiculos veiculo = ler("CadastroVeiculo/" + chave()).getValue(CadastroVeiculos.class);
        assertEquals("cadillac", veiculo.getMarca());
        assertEquals("Onix", veiculo.getCarNome());
        assertEquals(8.5, veiculo.getCarGastoAlcool(), 0);
        assertEquals(12.0, veiculo.getCarGastoGasolina(), 0);
        assertEquals("Flex", veiculo.getTipoCombustivel());

        // A freshly opened form is filled from the saved vehicle, with numbers shown as stored
        // doubles, so 12 appears as 12.0.
        ActivityController<CadastroVeiculoActivity> aberta = Robolectric.buildActivity(CadastroVeiculoActivity.class).setup();
        idle();
        tela = aberta.get();
        assertEquals("Onix", texto(tela, R.id.nomeVeiculoId));
        assertEquals("8.5", texto(tela, R.id.textoComAlcoold));
        assertEquals("12.0", texto(tela, R.id.textoComGasolinaId));
        // A stopped screen keeps no listener: a change to the record doesn't refill it.
        aberta.stop();
        veiculo.setCarNome("Prisma");
        veiculo.salvar();
        idle();
        assertEquals("Onix", texto(tela, R.id.nomeVeiculoId));

        clicar(home, R.id.cadastrar_cardId);
        // A second vehicle is refused at the home card, before any form opens.
        assertEquals("Podemos criar apenas um veiculo", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void job5_seeTheVehicle() {
        DrawerActivity home = entrarComNovaConta("Fabi");
        // With no vehicle, the edit screen shows an empty name.
        assertEquals("", texto(menu(home, R.id.nav_tools, EditarVeiculos.class), R.id.textEdNomeVeiculoID));
        home = cadastrarVeiculo(home, 0, "A3", "9", "13", R.id.radioAlcoolId);
        EditarVeiculos tela = menu(home, R.id.nav_tools, EditarVeiculos.class);
        assertEquals("A3", texto(tela, R.id.textEdNomeVeiculoID));
        assertEquals("audi", texto(tela, R.id.textEdMarcaID));
        assertEquals("9.0", texto(tela, R.id.textEdprecoAlcool));
        assertEquals("13.0", texto(tela, R.id.textEdprecoGasoID));
        assertEquals("Alcool", texto(tela, R.id.textEdtipocombusID));
        // Editing sends the user back to the registration form.
        clicar(tela, R.id.buttonEditarVeiculo);
        proxima(tela, CadastroVeiculoActivity.class);
    }

    @Test
    public void job6_recordARefuelling() {
        DrawerActivity home = entrarComNovaConta("Gil");
        AbastecimentoRecActivity semVeiculo = menu(home, R.id.nav_abas, AbastecimentoRecActivity.class);
        // The refuelling screen also checks for a vehicle on its own button.
        clicar(semVeiculo, R.id.buttonResultadosId);
        assertEquals("Você Precisa cadastrar um veiculo primeiro!", mensagem(ShadowDialog.getLatestDialog()));

        home = cadastrarVeiculo(home, 5, "Uno", "8", "12", View.NO_ID);
        // A paid value of '.' fails the number check first; only after it becomes 100 is the empty
        // starting odometer reported.
        AbastecimentoRecActivity tela = abastecer(home, "5.00", "3.40", ".", "");
        assertEquals("Preencha os campos com números", toast());
        digitar(tela, R.id.editTextValorPagoId, "100");
        clicar(tela, R.id.buttonResultadosId);
        assertEquals("kmInicial Nao preenchido nao foi preechida", toast());
        digitar(tela, R.id.editTextKmInicialID, "1000");
        clicar(tela, R.id.buttonResultadosId);
        // A complete refuelling ends on the month's cost list.
        proxima(tela, ListaCustosActivity.class);

        Abastecimento abastecimento = unico("Abastecimento/" + chave() + "/" + mesAtual(), Abastecimento.class);
        assertEquals(5.0, abastecimento.getGasolina(), 0);
        assertEquals(3.4, abastecimento.getAlcool(), 0);
        assertEquals(100.0, abastecimento.getAbastecido(), 0);
        assertEquals(1000, abastecimento.getValorHodometro());
        Movimentacao mov = unico("Movimentacao/" + chave() + "/" + mesAtual(), Movimentacao.class);
        assertEquals("abastecimento", mov.getTipo());
        // 20 litres is 100 paid at 5.00. The panel's 1280 is the 1000 start plus 280, which lies
        // halfway between 240 and 320 and is shown in the cost row as the distance still to run.
        assertEquals(20.0, mov.getLitros(), 1e-9);
        assertEquals(240.0, mov.getTotCidade(), 1e-9);
        assertEquals(320.0, mov.getTotEstrada(), 1e-9);
        assertEquals(1280, mov.getPainel());
        assertEquals("Alcool", mov.getumOuOutro());
        Usuario usuario = ler("Usuarios/" + chave()).getValue(Usuario.class);
        // The amount paid is added to both the refuelling total and the overall total.
        assertEquals(100.0, usuario.getAbastecimentoTotal(), 0);
        assertEquals(100.0, usuario.getDespesaTotal(), 0);
    }

    @Test
    public void job7_recordAnOilChange() {
        DrawerActivity home = entrarComNovaConta("Hugo");
        TrocaOleo tela = trocarOleo(home, ".", "", "Posto Central", View.NO_ID);
        // An empty odometer is flagged on its own field and stops the save; the '.' price is
        // reported only once the odometer is filled.
        assertEquals("Esse campo é obrigatorio!", ((EditText) tela.findViewById(R.id.editTvalorHodometro)).getError());
        assertFalse(tela.isFinishing());
        assertNull(shadowOf(tela).getNextStartedActivity());
        // A tip dialog is already showing on this screen, and its button closes it.
        Dialog dica = ShadowDialog.getLatestDialog();
        assertTrue(dica.isShowing());
        dica.findViewById(R.id.btnDicatrocaOleo).performClick();
        assertFalse(dica.isShowing());

        digitar(tela, R.id.editTvalorHodometro, "20000");
        clicar(tela, R.id.btnCadastrarOleo);
        assertEquals("Preencha o preço com números", toast());
        digitar(tela, R.id.editPrecoTroca, "120");
        clicar(tela, R.id.btnCadastrarOleo);
        assertEquals("Troca de Òleo Realizada com Sucesso", toast());
        proxima(tela, ListaCustosActivity.class);

        Despesa despesa = unico("Despesa/" + chave() + "/" + mesAtual() + "/Troca de óleo", Despesa.class);
        assertEquals(120.0, despesa.getValorOleo(), 0);
        assertEquals(20000, despesa.getValorHodometro());
        // With no vehicle type chosen, the expense is recorded as a car.
        assertEquals("Carro", despesa.getCarMoto());
        assertEquals("Posto Central", despesa.getObs());
        Movimentacao mov = unico("Movimentacao/" + chave() + "/" + mesAtual(), Movimentacao.class);
        assertEquals("oleo", mov.getTipo());
        assertEquals("Posto Central", mov.getObs());
        assertEquals(120.0, mov.getValorPago(), 0);
        Usuario usuario = ler("Usuarios/" + chave()).getValue(Usuario.class);
        assertEquals(120.0, usuario.getTrocaOleoTotal(), 0);
        assertEquals(120.0, usuario.getDespesaTotal(), 0);

        // With no price and no place it is saved all the same.
        proxima(trocarOleo(home, "", "30000", "", View.NO_ID), ListaCustosActivity.class);
        // Another device adds 80 just before this one saves, unheard here yet: both count.
        tela = menu(home, R.id.nav_troca, TrocaOleo.class);
        FirebaseDatabase.getInstance().getReference("Usuarios/" + chave() + "/trocaOleoTotal").setValue(200.0);
        digitar(tela, R.id.editPrecoTroca, "30");
        digitar(tela, R.id.editTvalorHodometro, "40000");
        clicar(tela, R.id.btnCadastrarOleo);
        usuario = ler("Usuarios/" + chave()).getValue(Usuario.class);
        // 230 is the 200 now stored plus 30; adding to the screen's own earlier copy would give
        // 150 instead. The overall total was not touched by the other write, so it is 120, plus
        // nothing for the priceless change, plus 30, which gives 150.
        assertEquals(230.0, usuario.getTrocaOleoTotal(), 0);
        assertEquals(150.0, usuario.getDespesaTotal(), 0);
    }

    @Test
    public void job8_tripCost() {
        DrawerActivity home = entrarComNovaConta("Ivo");
        // Without a vehicle, the trip screen opens but refuses to compute.
        clicar(menu(home, R.id.nav_calcViagen, CalcularViagemActivity.class), R.id.buttonResultadoViagem);
        assertEquals("Preencha todos os campos com números", toast());
        home = cadastrarVeiculo(home, 0, "Tempra", "8", "12", R.id.radioAlcoolId);
        clicar(home, R.id.planejar_cardId);
        CalcularViagemActivity tela = proxima(home, CalcularViagemActivity.class);
        digitar(tela, R.id.valorCombustivelViagemID, "4.00");
        digitar(tela, R.id.destinoKmId, "240");
        digitar(tela, R.id.precoRevisaoId, "100");
        digitar(tela, R.id.hotelID, "200");
        clicar(tela, R.id.buttonResultadoViagem);
        // With alcohol at 8 per litre, 240 km takes 30 litres × 4.00 = 120; adding 100 and 200
        // gives 420.
        assertEquals("R$ 420.00", texto(tela, R.id.textResultadoId));

        CadastroVeiculos veiculo = ler("CadastroVeiculo/" + chave()).getValue(CadastroVeiculos.class);
        veiculo.setTipoCombustivel("Gasolina");
        // With gasoline stored instead, the same 240 km at 12 per litre takes 20 × 4.00 = 80,
        // giving 380, and the screen that is already open uses the new fuel type.
        veiculo.salvar();
        idle();
        clicar(tela, R.id.buttonResultadoViagem);
        assertEquals("R$ 380.00", texto(tela, R.id.textResultadoId));
    }

    @Test
    public void job9_monthCostList() {
        DrawerActivity home = cadastrarVeiculo(entrarComNovaConta("Jade"), 0, "Gol", "8", "12", R.id.radioGasolinaId);
        abastecer(home, "5.00", "3.40", "100", "1000");
        TrocaOleo troca = trocarOleo(home, "150", "5000", "Oficina", R.id.radioMotoId);
        ListaCustosActivity lista = proxima(troca, ListaCustosActivity.class);
        RecyclerView linhas = lista.findViewById(R.id.recyclerMovimentacao);
        // The list is measured and laid out by hand so the RecyclerView creates its row views.
        linhas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        linhas.layout(0, 0, 1080, 1920);
        // Two rows are expected, with the refuelling row first.
        assertEquals(2, linhas.getChildCount());
        String hoje = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        assertEquals("Abastecimento|Média a rodar : 280.00|20.00L|Indicado Alcool|R$ 100.00|Hodômetro 1280.00|" + hoje,
                textos(linhas.getChildAt(0)));
        // The oil row's blank second text shows up as '||', and the moto choice appears in it.
        assertEquals("Troca de óleo||Local Oficina|Veiculo :  Moto|Valor : R$ 150.00|Próxima Troca : 10000|" + hoje,
                textos(linhas.getChildAt(1)));
        // The refuelling row, recycled for the oil change, shows only the oil change.
        RecyclerView.ViewHolder reciclada = linhas.getChildViewHolder(linhas.getChildAt(0));
        linhas.getAdapter().onBindViewHolder(reciclada, 1);
        // Binding has to set every view the refuelling layout filled, or that layout's texts would
        // remain in the oil change row.
        assertEquals(textos(linhas.getChildAt(1)), textos(reciclada.itemView));
    }

    @Test
    public void job10_totalsChart() {
        DrawerActivity home = cadastrarVeiculo(entrarComNovaConta("Kai"), 0, "Gol", "8", "12", R.id.radioGasolinaId);
        abastecer(home, "5.00", "3.40", "100", "1000");
        trocarOleo(home, "50", "1000", "Posto", R.id.radioCarroId);
        Graficos tela = menu(home, R.id.nav_graficos, Graficos.class);
        // With totals of 150, 100 and 50, the bars read 100, 67 and 33, each being its share of
        // the largest, rounded.
        assertEquals("Despesa total : R$ 150.00", texto(tela, R.id.textDespesaTotal));
        assertEquals("Abastecimentos : R$ 100.00", texto(tela, R.id.textAbastecimentoTotal));
        assertEquals("Trocas de óleo : R$ 50.00", texto(tela, R.id.textTrocaOleoTotal));
        assertEquals(100, ((ProgressBar) tela.findViewById(R.id.barraDespesaTotal)).getProgress());
        assertEquals(67, ((ProgressBar) tela.findViewById(R.id.barraAbastecimentoTotal)).getProgress());
        assertEquals(33, ((ProgressBar) tela.findViewById(R.id.barraTrocaOleoTotal)).getProgress());
    }

    @Test
    public void job11_about() {
        Sobre tela = menu(entrarComNovaConta("Leo"), R.id.nav_send, Sobre.class);
        // The text is searched across every view under the content root.
        assertTrue(textos(tela.findViewById(android.R.id.content)).contains("gastos do seu veiculo"));
    }

    @Test
    public void job12_ratingPrompt() {
        // The first opening also provides the preferences file in which the prompt state is kept.
        SharedPreferences prefs = abrir(Avaliacao.class, null).getSharedPreferences("Supply", 0);
        prefs.edit().putLong("LAST_PROMPT", System.currentTimeMillis() - QUATRO_DIAS).commit();
        // Together with the first opening, these make ten openings and none of them prompts; the
        // next opening shows the dialog.
        for (int i = 2; i <= 10; i++) {
            abrir(Avaliacao.class, null);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Avaliacao tela = abrir(Avaliacao.class, null);
        android.app.AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        // Accepting opens the store app and sets DISABLED, so the prompt stays off.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent loja = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("market://details?id=com.melmedex.supply", loja.getDataString());
        assertTrue(prefs.getBoolean("DISABLED", false));

        // With no store app, the store's web page opens.
        prefs.edit().putBoolean("DISABLED", false).commit();
        // With activity checks on and only the web intent resolvable, the store-app intent cannot
        // start, so the web page must be opened instead.
        shadowOf(tela.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.melmedex.supply"));
        shadowOf(tela.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // The rating dialog is shown directly, without counting openings again.
        new Avaliar().show(tela.getSupportFragmentManager(), null);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The web page is opened, and accepting still disables the prompt.
        assertEquals(web.getDataString(), shadowOf(tela).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("DISABLED", false));
    }

    @Test
    public void job13_facebookBanner() {
        LinearLayout container = new LinearLayout(abrir(Sobre.class, null));
        // Even with a null first argument, the call places exactly one banner view in the given
        // container.
        new AnuncioFacebook().exibiAnuncioFacebook(null, container, container.getContext());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    private static String mensagem(Dialog dialogo) {
        // Asserting first that the dialog is showing keeps a closed dialog's leftover message from
        // passing.
        assertTrue(dialogo.isShowing());
        return ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /** The texts of the view's TextViews in order, joined by '|'. */
    private static String textos(View view) {
        // A TextView ends the descent and yields its text, even an empty one, which is why a blank
        // field still appears between two '|' separators.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder textos = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String texto = textos(((ViewGroup) view).getChildAt(i));
                // A null result marks a group with no text at all, so that group adds no
                // separator.
                if (texto != null) {
                    textos.append(textos.length() > 0 ? "|" : "").append(texto);
                }
            }
        }
        return textos.length() > 0 ? textos.toString() : null;
    }
}
